package com.veldato.user.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.BannerInfo;
import com.veldato.user.models.VehicleServiceModels;

import java.util.ArrayList;

/**
 * Local SQLite access for vehicle details, service models, cancel reasons, banners and comments.
 * Errors are printed and swallowed, so readers return whatever list was built and writers may
 * leave partial results.
 */
public class PKUDBHelper implements PKUCommonValues,PKUConstantsDatabase {

	  private String TAG = PKUDBHelper.class.getSimpleName();
	  /**
	   * Every method reads and writes through this handle, so it has to be open before any of them
	   * is called.
	   */
	  private SQLiteDatabase myDataBase;
	
	
	/// VEHICLE SERVICE MODELS /////////////


	// Get brand details
	public ArrayList<VehicleServiceModels> getVehicleServiceModelDetails() {

		ArrayList<VehicleServiceModels> serviceModelArrayList = new ArrayList<VehicleServiceModels>();
		try {
			// GROUP BY brand_id yields one row per brand. Bare columns such as model_logo then
			// come from one row of that group chosen by SQLite, so they need not belong to any
			// particular model. COLLATE NOCASE folds only ASCII letters when ordering names.
			String aQuery = "SELECT * FROM pku_vehicle_service_models_master"
					+ " GROUP BY brand_id ORDER BY brand_name"
					+ " COLLATE NOCASE";
			Cursor aCursor = myDataBase.rawQuery(aQuery, null);
			aCursor.moveToFirst();

			// moveToFirst on an empty cursor leaves no current row, and the count check keeps the
			// loop from reading it. An empty table gives an empty list.
			if (aCursor.getCount() > 0) {
				while (aCursor.isAfterLast() == false) {

					VehicleServiceModels aServiceModel = new VehicleServiceModels();
					aServiceModel.setBrandId(aCursor.getString(aCursor.getColumnIndex("brand_id")));
					aServiceModel.setBrandName(aCursor.getString(aCursor.getColumnIndex("brand_name")));
					aServiceModel.setBrandLogo(aCursor.getString(aCursor.getColumnIndex("brand_logo")));
					aServiceModel.setBrandModelLogo(aCursor.getString(aCursor.getColumnIndex("model_logo")));
					serviceModelArrayList.add(aServiceModel);
					aCursor.moveToNext();
				}

			}
			aCursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// On an SQLException the caller still gets a list, empty or partly filled, never null.
		return serviceModelArrayList;
	}

	// Get model details
	public ArrayList<VehicleServiceModels> getServiceModel(String aBrandId) {
		ArrayList<VehicleServiceModels> aServiceModelList = new ArrayList<VehicleServiceModels>();

		try {
			// brand_id is matched with LIKE, so a % or _ inside aBrandId acts as a wildcard and
			// ASCII case is ignored. An id without those characters matches exactly.
			String aQuery = "SELECT * FROM "
					+ "pku_vehicle_service_models_master WHERE brand_id"
					+ " LIKE ? ORDER BY brand_model_name"
					+ " COLLATE NOCASE";

			// String.valueOf turns a null aBrandId into the text "null", which is then matched as
			// if it were an id.
			Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aBrandId)});
			aCursor.moveToFirst();
			if (aCursor.getCount() > 0) {
				while (aCursor.isAfterLast() == false) {
					VehicleServiceModels aServiceModel = new VehicleServiceModels();
					aServiceModel.setBrandId(aCursor.getString(aCursor.getColumnIndex("brand_id")));
					aServiceModel.setBrandName(aCursor.getString(aCursor.getColumnIndex("brand_name")));
					aServiceModel.setBrandModelId(aCursor.getString(aCursor.getColumnIndex("brand_model_id")));
					aServiceModel.setBrandModelName(aCursor.getString(aCursor.getColumnIndex("brand_model_name")));
					aServiceModel.setBrandLogo(aCursor.getString(aCursor.getColumnIndex("brand_logo")));
					aServiceModel.setBrandModelLogo(aCursor.getString(aCursor.getColumnIndex("model_logo")));

					aServiceModelList.add(aServiceModel);
					aCursor.moveToNext();
				}

			}
			aCursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return aServiceModelList;
	}

	//Logout User
	public void logout() {
		// Only these tables are passed to truncateDataBase on logout. pku_banner_info,
		// pku_comment_info, the chauffeur and carwash cancel tables and the service model master
		// are not in the list.
		truncateDataBase("pitkrew_notification_info");
		truncateDataBase("pku_user_info");
		truncateDataBase("pku_breakdown_info");
		truncateDataBase("pku_city_info_master");
		truncateDataBase("pikrew_last_updated_info");
		truncateDataBase("pku_breakdown_cancel_info");
		truncateDataBase("pku_booking_info");
		truncateDataBase("pku_vehicle_details");
		truncateDataBase("pku_tyre_cancel_info");
	}

	// Store or update vehicle details
	public void storeVehicleInfo(ArrayList<AddVehicleInfo> aVehicleInfos) {
		try {
			Log.d("store", "Store last updated time in DB");
			// No transaction wraps the loop, so a failure part way leaves the earlier vehicles
			// written. A null list throws NullPointerException, which the SQLException handler
			// does not catch.
			for (int i = 0; i < aVehicleInfos.size(); i++) {
				AddVehicleInfo aAddVehicleInfo = aVehicleInfos.get(i);

				String aQuery = "SELECT * FROM pku_vehicle_details"
						+ " where vehicle_id=?";
				Cursor aCursor = myDataBase.rawQuery(aQuery,
						new String[]{String.valueOf(aAddVehicleInfo.getVehicleId())});
				aCursor.moveToFirst();
				// A row with the same vehicle_id is updated in place; otherwise a new row is
				// inserted. This keeps one row per vehicle_id only as long as every write goes
				// through this method.
				if (aCursor.getCount() > 0) {
					String aUpdate = "UPDATE pku_vehicle_details"
							+ " SET brand_id = ? , "

							+ "vehicle_number = ? , "
							+ "vehicle_year = ? , "
							+ "brand_name = ? , "
							+ "brand_logo = ? , "
							+ "brand_model_image = ? , "
							+ "brand_model_id = ? , "
							+ "brand_model_name = ? , "
							+ "transmission = ? , "
							+ "engine_type = ?"

							+ " WHERE vehicle_id = ?";

					// Every value goes through String.valueOf, so a null getter result is stored
					// as the text "null". The insert branch below hands the getter values to
					// ContentValues unchanged instead. vehicle_id only selects the row and is
					// never rewritten.
					myDataBase.execSQL(aUpdate, new Object[]{
							String.valueOf(aAddVehicleInfo.getVehicleBrandId()),
							String.valueOf(aAddVehicleInfo.getVehicleNumber()),
							String.valueOf(aAddVehicleInfo.getVehicleYear()),
							String.valueOf(aAddVehicleInfo.getVehicleMake()),
							String.valueOf(aAddVehicleInfo.getBrandImage()),
							String.valueOf(aAddVehicleInfo.getBrandModelImage()),
							String.valueOf(aAddVehicleInfo.getVehicleModelId()),
							String.valueOf(aAddVehicleInfo.getVehicleModel()),
							String.valueOf(aAddVehicleInfo.getGearType()),
							String.valueOf(aAddVehicleInfo.getEngineType()),
							String.valueOf(aAddVehicleInfo.getVehicleId())});
				} else {
					ContentValues values = new ContentValues();
					values.put("brand_id", aAddVehicleInfo.getVehicleBrandId());
					values.put("vehicle_id", aAddVehicleInfo.getVehicleId());
					values.put("brand_logo", aAddVehicleInfo.getBrandImage());
					values.put("brand_model_image",aAddVehicleInfo.getBrandModelImage());
					values.put("brand_name", aAddVehicleInfo.getVehicleMake());
					values.put("brand_model_id",aAddVehicleInfo.getVehicleModelId());
					values.put("brand_model_name",aAddVehicleInfo.getVehicleModel());
					values.put("vehicle_number",aAddVehicleInfo.getVehicleNumber());
					values.put("vehicle_year", aAddVehicleInfo.getVehicleYear());
					values.put("transmission", aAddVehicleInfo.getGearType());
					values.put("engine_type", aAddVehicleInfo.getEngineType());

					myDataBase.insert("pku_vehicle_details", null, values);
				}

			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Store breakdown cancel info
		public void storeBreakdownCancelInfo(ArrayList<BreakdownCancelInfo> breakdownCancelInfosList) {
			Log.d(TAG, "Store breakdown cancel Info in DB");
			try {
				// A null list throws NullPointerException inside the try; the Exception handler
				// swallows it and the table is left unchanged.
				if (breakdownCancelInfosList.size() > 0) {
					for (int i = 0; i < breakdownCancelInfosList.size(); i++) {

						BreakdownCancelInfo aBreakdownCancelInfo = breakdownCancelInfosList.get(i);

						ContentValues values = new ContentValues();
						values.put("cancel_id", aBreakdownCancelInfo.getBreakdownCancelId());
						values.put("cancel_name", aBreakdownCancelInfo.getBreakdownCancelName());

						// SQLiteDatabase.insert reports a failed insert by returning -1 rather
						// than throwing, so a rejected row is skipped and the loop goes on. Rows
						// are only appended, and calling this again with the same list adds them
						// again unless the table prevents it.
						myDataBase.insert("pku_breakdown_cancel_info", null, values);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Store chauffeur cancel info
		public void storeChauffeurCancelInfo(ArrayList<BreakdownCancelInfo> chauffeurCancelInfosList) {
			Log.d(TAG, "Store chauffeur cancel Info in DB");
			try {
				if (chauffeurCancelInfosList.size() > 0) {
					for (int i = 0; i < chauffeurCancelInfosList.size(); i++) {

						BreakdownCancelInfo aBreakdownCancelInfo = chauffeurCancelInfosList.get(i);

						ContentValues values = new ContentValues();

						values.put("cancel_id", aBreakdownCancelInfo.getBreakdownCancelId());
						values.put("cancel_name", aBreakdownCancelInfo.getBreakdownCancelName());

						myDataBase.insert("pku_chauffeur_cancel_info", null, values);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Store carwash cancel info
		public void storeCarwashCancelInfo(ArrayList<BreakdownCancelInfo> aCarwashCancelInfoList) {
			Log.d(TAG, "Store carwash cancel Info in DB");
			try {
				if (aCarwashCancelInfoList.size() > 0) {
					for (int i = 0; i < aCarwashCancelInfoList.size(); i++) {

						BreakdownCancelInfo aBreakdownCancelInfo = aCarwashCancelInfoList.get(i);

						ContentValues values = new ContentValues();

						values.put("cancel_id", aBreakdownCancelInfo.getBreakdownCancelId());
						values.put("cancel_name", aBreakdownCancelInfo.getBreakdownCancelName());

						myDataBase.insert("pku_carwash_cancel_info", null, values);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	// Store banner info
			public void storeBannerInfo(ArrayList<BannerInfo> aBannerInfoArrayList) {
				Log.d(TAG, "Store banner Info in DB");
				try {
					if (aBannerInfoArrayList.size() > 0) {
						for (int i = 0; i < aBannerInfoArrayList.size(); i++) {

							BannerInfo aBannerInfo = aBannerInfoArrayList.get(i);

							ContentValues values = new ContentValues();
							values.put("banner_id", aBannerInfo.getBannerId());
							values.put("banner_image", aBannerInfo.getBannerImg());
							values.put("banner_redirect_url", aBannerInfo.getBannerRedirectUrl());
							values.put("banner_desc", aBannerInfo.getBannerDesc());

							myDataBase.insert("pku_banner_info", null, values);

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	// Store comment info
		public void storeCommentsInfo(ArrayList<CommentsInfo> aBannerInfoArrayList) {
			Log.d(TAG, "Store banner Info in DB");
			try {
				if (aBannerInfoArrayList.size() > 0) {
					for (int i = 0; i < aBannerInfoArrayList.size(); i++) {

						CommentsInfo aBannerInfo = aBannerInfoArrayList.get(i);

						ContentValues values = new ContentValues();
						values.put("comment_id", aBannerInfo.getCommentsId());
						values.put("comment_text", aBannerInfo.getComments());

						myDataBase.insert("pku_comment_info", null, values);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	// delete vehicle
	public void deleteMechanic(String aVehicleId) {
		try {
			String aQuery = "SELECT * FROM pku_vehicle_details"
					+ " where vehicle_id=?";
			Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aVehicleId)});
			aCursor.moveToFirst();
			// The row is deleted only when one with this vehicle_id exists; an unknown id does
			// nothing.
			if (aCursor.getCount() > 0) {
				Log.d("store", "delete  status");
				String aUpdate = "DELETE FROM pku_vehicle_details"
						+ " WHERE vehicle_id=?";
				myDataBase.execSQL(aUpdate, new Object[]{String.valueOf(aVehicleId)});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Get vehicle details
	public ArrayList<AddVehicleInfo> getVehicleInfo() {
		ArrayList<AddVehicleInfo> aVehicleInfoList = new ArrayList<AddVehicleInfo>();

		try {
			String aQuery = "SELECT * FROM pku_vehicle_details";
			Cursor aCursor = myDataBase.rawQuery(aQuery, null);
			aCursor.moveToFirst();
			if (aCursor.getCount() > 0) {
				// Each stored row becomes one entry, so duplicate vehicle_id rows written by
				// storeVehicleInfoList show up as separate vehicles.
				while (aCursor.isAfterLast() == false) {

					AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
					aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor
							.getColumnIndex("brand_id")));
					aVehicleInfo.setVehicleMake(aCursor.getString(aCursor
							.getColumnIndex("brand_name")));
					aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("brand_model_id")));
					aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("brand_model_name")));
					aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("vehicle_number")));
					aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("vehicle_id")));
					aVehicleInfo.setBrandImage(aCursor.getString(aCursor.getColumnIndex("brand_logo")));
					aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("brand_model_image")));
					aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("vehicle_year")));
					aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("engine_type")));
					aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("transmission")));
					aVehicleInfoList.add(aVehicleInfo);
					aCursor.moveToNext();
				}

			}
			aCursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return aVehicleInfoList;
	}

	//Get breakdown cancelling reason
		public ArrayList<BreakdownCancelInfo> getBreakdownCancelInfo() {
			ArrayList<BreakdownCancelInfo> aCancelInfoList = new ArrayList<>();

			try {
				// With no ORDER BY, reasons come back in whatever order SQLite returns the rows.
				String aQuery = "SELECT * FROM pku_breakdown_cancel_info";
				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
				aCursor.moveToFirst();
				if (aCursor.getCount() > 0) {
					while (aCursor.isAfterLast() == false) {

						BreakdownCancelInfo aCancelInfo = new BreakdownCancelInfo();

						aCancelInfo.setBreakdownCancelId(aCursor.getString(aCursor.getColumnIndex("cancel_id")));
						aCancelInfo.setBreakdownCancelName(aCursor.getString(aCursor.getColumnIndex("cancel_name")));
						aCancelInfoList.add(aCancelInfo);

						aCursor.moveToNext();
					}

				}
				aCursor.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return aCancelInfoList;
		}

	    //Get Chauffeur cancelling reason
		public ArrayList<BreakdownCancelInfo> getChauffeurCancelInfo() {
			ArrayList<BreakdownCancelInfo> aCancelInfoList = new ArrayList<>();

			try {
				String aQuery = "SELECT * FROM pku_chauffeur_cancel_info";
				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
				aCursor.moveToFirst();
				if (aCursor.getCount() > 0) {
					while (aCursor.isAfterLast() == false) {

						BreakdownCancelInfo aCancelInfo = new BreakdownCancelInfo();

						aCancelInfo.setBreakdownCancelId(aCursor.getString(aCursor.getColumnIndex("cancel_id")));
						aCancelInfo.setBreakdownCancelName(aCursor.getString(aCursor.getColumnIndex("cancel_name")));
						aCancelInfoList.add(aCancelInfo);

						aCursor.moveToNext();
					}

				}
				aCursor.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return aCancelInfoList;
		}

		//Get Carwash cancelling reason
		public ArrayList<BreakdownCancelInfo> getCarwashCancelInfo() {
			ArrayList<BreakdownCancelInfo> aCancelInfoList = new ArrayList<>();

			try {
				String aQuery = "SELECT * FROM pku_carwash_cancel_info";
				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
				aCursor.moveToFirst();
				if (aCursor.getCount() > 0) {
					while (aCursor.isAfterLast() == false) {

						BreakdownCancelInfo aCancelInfo = new BreakdownCancelInfo();

						aCancelInfo.setBreakdownCancelId(aCursor.getString(aCursor.getColumnIndex("cancel_id")));
						aCancelInfo.setBreakdownCancelName(aCursor.getString(aCursor.getColumnIndex("cancel_name")));
						aCancelInfoList.add(aCancelInfo);

						aCursor.moveToNext();
					}

				}
				aCursor.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return aCancelInfoList;
		}

    	//Get Banner Information
    	public ArrayList<BannerInfo> getBannerInfo() {
    			ArrayList<BannerInfo> aBannerInfoList = new ArrayList<>();

    			try {
    				String aQuery = "SELECT * FROM pku_banner_info";
    				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
    				aCursor.moveToFirst();
    				if (aCursor.getCount() > 0) {
    					while (aCursor.isAfterLast() == false) {

    						BannerInfo aBannerInfo = new BannerInfo();
    						aBannerInfo.setBannerId(aCursor.getString(aCursor.getColumnIndex("banner_id")));
    						aBannerInfo.setBannerImg(aCursor.getString(aCursor.getColumnIndex("banner_image")));
    						aBannerInfo.setBannerDesc(aCursor.getString(aCursor.getColumnIndex("banner_desc")));
    						aBannerInfo.setBannerRedirectUrl(aCursor.getString(aCursor.getColumnIndex("banner_redirect_url")));
    						aBannerInfoList.add(aBannerInfo);

    						aCursor.moveToNext();
    					}

    				}
    				aCursor.close();
    			} catch (SQLException e) {
    				e.printStackTrace();
    			}
    			return aBannerInfoList;
    		}

    	//Get Comments Information
    	public ArrayList<CommentsInfo> getCommentsInfo() {
    			ArrayList<CommentsInfo> aBannerInfoList = new ArrayList<>();

    			try {
    				String aQuery = "SELECT * FROM pku_comment_info";
    				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
    				aCursor.moveToFirst();
    				if (aCursor.getCount() > 0) {
    					while (aCursor.isAfterLast() == false) {

    						CommentsInfo aBannerInfo = new CommentsInfo();
    						aBannerInfo.setCommentsId(aCursor.getString(aCursor.getColumnIndex("comment_id")));
    						aBannerInfo.setComments(aCursor.getString(aCursor.getColumnIndex("comment_text")));
    						aBannerInfoList.add(aBannerInfo);

    						aCursor.moveToNext();
    					}

    				}
    				aCursor.close();
    			} catch (SQLException e) {
    				e.printStackTrace();
    			}
    			return aBannerInfoList;
    		}

	//Store vehicles
	public void storeVehicleInfoList(ArrayList<AddVehicleInfo> aVehicleInfoList) {
		Log.d(TAG, "Store Vehicle Info in DB as List");
		try {
			// Unlike storeVehicleInfo, this always inserts without looking for an existing
			// vehicle_id. Storing the same vehicle twice adds a second row unless the table itself
			// rejects it.
			for (int i = 0; i < aVehicleInfoList.size(); i++) {

				AddVehicleInfo aAddVehicleInfo = aVehicleInfoList.get(i);

				ContentValues values = new ContentValues();
				values.put("vehicle_id", aAddVehicleInfo.getVehicleId());
				values.put("brand_id", aAddVehicleInfo.getVehicleBrandId());
				values.put("brand_name", aAddVehicleInfo.getVehicleMake());
				values.put("brand_model_id", aAddVehicleInfo.getVehicleModelId());
				values.put("brand_model_name", aAddVehicleInfo.getVehicleModel());
				values.put("vehicle_number", aAddVehicleInfo.getVehicleNumber());
				values.put("vehicle_year", aAddVehicleInfo.getVehicleYear());
				values.put("brand_logo", aAddVehicleInfo.getBrandImage());
				values.put("brand_model_image", aAddVehicleInfo.getBrandModelImage());
				values.put("engine_type", aAddVehicleInfo.getEngineType());
				values.put("transmission", aAddVehicleInfo.getGearType());
				myDataBase.insert("pku_vehicle_details", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
