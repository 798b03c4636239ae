/*
 * Subclasses must handle a chosen date; cancelling does nothing by default.
 */
package com.veldato.user.slidedatetimepicker;

import java.util.Date;

abstract public class SlideDateTimeListener {

	abstract public void onDateTimeSet(Date date);

	public void onDateTimeCancel() {

	}

}
