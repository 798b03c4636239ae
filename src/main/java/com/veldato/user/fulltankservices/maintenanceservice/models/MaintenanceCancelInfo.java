/*
 * Holds the name and id of one maintenance cancel entry as two public strings that start empty,
 * with getters and setters that read and write those same fields.
 */
package com.veldato.user.fulltankservices.maintenanceservice.models;

public class MaintenanceCancelInfo
{
	public String aMaintenanceCancelName = "";
	public String aMaintenanceCancelId = "";

	public String getaMaintenanceCancelName()
	{
		return aMaintenanceCancelName;
	}

	public void setaMaintenanceCancelName(String aMaintenanceCancelName)
	{
		this.aMaintenanceCancelName = aMaintenanceCancelName;
	}

	public String getaMaintenanceCancelId()
	{
		return aMaintenanceCancelId;
	}

	public void setaMaintenanceCancelId(String aMaintenanceCancelId)
	{
		this.aMaintenanceCancelId = aMaintenanceCancelId;
	}



}
