/*
 * Lists the user's saved vehicles and handles picking and deleting them. Tapping a row saves that
 * vehicle as the chosen one in preferences and restarts the menu activity on a cleared task.
 * Tapping the delete icon shows an info-only dialog when one vehicle is left; otherwise it asks
 * for confirmation and starts an AsyncTask. That task deletes the vehicle on the server and, on
 * success, deletes the local DB record on the background thread. Back on the UI thread it removes
 * the row, clears the chosen vehicle id if it matched, and calls the PKUListener once the list is
 * empty.
 */
package com.veldato.user.adapters;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemSelectedListener;
import com.veldato.user.utils.PKUController;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * This is the VehicleListAdapter
 *
 */
public class PKUSelectedVehicleListAdapter extends BaseAdapter implements
		PKUController, PKUCommonValues, PKUWebserviceValues
{
	private FragmentActivity myContext;
	private ArrayList<AddVehicleInfo> myVehicleList;
	private RMFragmentManager myFragmentManager;
	private PKUDBHelper myDBHelper;
	private PKUPreference myPrefs;
	/**
	 * Overwritten with the row position on every getView call; the delete task keeps its own
	 * position, captured when the confirm dialog was shown.
	 */
	private int myPosition;
	private OnItemSelectedListener myOnItemClickListener = null;
	TypedArray myIcons;
	private String myStatus = "";
	/**
	 * Notified through ontClick when a successful delete leaves the list empty.
	 */
	private PKUListener myListener;
	/**
	 * Holds the most recently started delete task.
	 */
	private vehicleDetailAsync myVehicleDetailAsync;
	private String myTag;

	/**
	 * Intializing the constructor
	 * 
	 * @param aVehicleList
	 *            List of Vehicles
	 */
	public PKUSelectedVehicleListAdapter(FragmentActivity context,
			ArrayList<AddVehicleInfo> aVehicleList, String aStatus,PKUListener listener)
	{
		myContext = context;
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		// The caller's list is kept by reference, so rows removed after a delete also disappear
		// from the caller's list.
		myVehicleList = aVehicleList;
		myPrefs = new PKUPreference(myContext);
		myStatus = aStatus;
		myListener = listener;
	}

	/**
	 * Returns the number of items in the list
	 * 
	 * @return the number of items in the list
	 */
	@Override
	public int getCount()
	{
		return myVehicleList.size();
	}

	/**
	 * Returns the vehicle at a specific position
	 * 
	 * @param position
	 *            position of the item
	 * @return the data at the specified position
	 */
	@Override
	public AddVehicleInfo getItem(int position)
	{
		return myVehicleList.get(position);
	}

	/**
	 * Returns the item id
	 * 
	 * @param position
	 *            position of the item
	 * @return the id of the item at the specified position
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setOnItemClickListener(
			OnItemSelectedListener aOnItemClickListener)
	{
		myOnItemClickListener = aOnItemClickListener;
	}

	/**
	 * @return a view that displays the data at the specified position
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = myContext.getLayoutInflater();
		// The row's vehicle is captured as final so the click and ripple callbacks below act on
		// this vehicle even after the view is recycled.
		final AddVehicleInfo aVehicleInfo = myVehicleList.get(position);

		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.layout_inflate_add_vehicle_list_item, null);
			holder = new ViewHolder();

			holder.myVehicleLogo = (ImageView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_logo_LAY);
			holder.myModelBrandTXT = (TextView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_model_and_brand_name_TXT);
			holder.myVehicleNumberTXT = (TextView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_name_TXT);
			holder.myContainerRV = (RippleView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_main_RV);
			holder.myBrandTXT = (TextView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_brand_name_TXT);
			holder.myDeleteIMG = (ImageView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_logo_IMG_delete_vehicle);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		myPosition = position;
		PKUHelper.loadImageView(myContext, holder.myVehicleLogo,
				aVehicleInfo.getBrandModelImage(),
				R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
		holder.myVehicleNumberTXT.setText(aVehicleInfo.getVehicleNumber());
		holder.myBrandTXT.setText(aVehicleInfo.getVehicleMake());
		// Model and year are joined with a comma, e.g. model "Civic" and year "2015" show as
		// "Civic, 2015".
		holder.myModelBrandTXT.setText(aVehicleInfo.getVehicleModel()+", "+
				aVehicleInfo.getVehicleYear());

		holder.myDeleteIMG.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// With only one vehicle left, no delete request is ever sent; the dialog just
				// informs the user and dismisses.
				if (myVehicleList.size() == 1)
				{
					new MaterialDialog
					.Builder(myContext)
					.content(
							"You can't delete this car but you can update it if you want")
					.backgroundColorRes(R.color.white)
					.positiveColorRes(R.color.book_btn_color)
					.negativeColorRes(R.color.book_btn_color)
					.contentColorRes(R.color.dark_grey)
					.positiveText("Ok")
					.callback(new MaterialDialog.ButtonCallback()
					{

						@Override
						public void onPositive(MaterialDialog dialog)
						{
							dialog.dismiss();
						}
					}).show();
				}
				else
				{
					new MaterialDialog
					.Builder(myContext)
					.content(
							myContext.getResources().getString(
									R.string.delete_vehicle_text))
					.backgroundColorRes(R.color.white)
					.positiveColorRes(R.color.book_btn_color)
					.negativeColorRes(R.color.book_btn_color)
					.contentColorRes(R.color.dark_grey)
					.positiveText("YES")
					.negativeText("No")
					.callback(new MaterialDialog.ButtonCallback()
					{

						@Override
						public void onPositive(MaterialDialog dialog)
						{
							// The position and id are those bound when this row was drawn; the
							// task checks later that they still match before removing the row.
							getInfoFromServer(position, aVehicleInfo.getVehicleId());
						}
					}).show();
				}
			}
		});

		holder.myContainerRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
		{

			@Override
			public void onComplete(RippleView rippleView)
			{
				try
				{
					// The vehicle id, model id and a Gson JSON copy of the whole vehicle are
					// saved; any exception is only logged, so the menu activity still opens.
					myPrefs.setChosenUserVehicleId(aVehicleInfo.getVehicleId());
					myPrefs.setChosenUserModelId(aVehicleInfo.getVehicleModelId());
					Gson gson = new Gson();
					String json = gson.toJson(aVehicleInfo);
					myPrefs.setChosenDefaultUserVehicleInfo(json);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				 Intent aIntent = new Intent(myContext,PKUMenuActivity.class);
				 // CLEAR_TOP with NEW_TASK, followed by finish(), leaves the menu activity on top
				 // with this screen closed.
				 aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 myContext.startActivity(aIntent);
				 myContext.finish();
			}
		});
		return convertView;
	}

	/**
	 * This class is assigning the view identities directly.
	 * 
	 */
	private class ViewHolder
	{
		/* Displays the vehicle Logo */
		ImageView myVehicleLogo;

		/* Displays the vehicle number */
		TextView myVehicleNumberTXT;

		/* Displays the vehicle model and year */
		TextView myModelBrandTXT;

		/* Displays the check icon */
		ImageView myCheckIcon;

		/* Displays the brand name */
		TextView myBrandTXT;

		/* Displays the row container */
		RippleView myContainerRV;
		RippleView.OnRippleCompleteListener myContainerRippleListener;
		/* Delete Vehicle icon */
		ImageView myDeleteIMG;
	}
	
	/**
	 * Implemented by the caller to react when the last vehicle has been deleted.
	 */
	public interface PKUListener
	{	 
		public void ontClick();
	}
	
	public void getInfoFromServer(int aPosition, String aVehicleId)
	{
		// Without a connection nothing happens and no message is shown.
		if(PKUHelper.CheckInternet(myContext))
		{
			myVehicleDetailAsync = new vehicleDetailAsync(aPosition, aVehicleId);
			myVehicleDetailAsync.execute();
		}
	}

	/**
	 * Runs the delete request off the UI thread while a ProgressLoading dialog is shown.
	 */
	private class vehicleDetailAsync extends AsyncTask<Void, Void, Void>
	{
		private int myPosition;
		private PKUReturnValues myReturnValues;
		private String myVehicleId = "";
		private ProgressLoading myDialog;
		private PKUWebservice myWebservice;
		
		public vehicleDetailAsync(int aPosition, String aVehicleId)
		{
			myPosition = aPosition;
			myVehicleId = aVehicleId;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			myDialog = new ProgressLoading(myContext);
			myWebservice = new PKUWebservice(myContext);
			myDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				myReturnValues = myWebservice.deleteVehicle(myVehicleId);
				// A response code of "1" means success; only then is the local record removed,
				// through myDBHelper.deleteMechanic.
				if(myReturnValues.getResponseCode().equals("1"))
				{
					myDBHelper.deleteMechanic(myVehicleId);
				}
			}
			catch (Exception e)
			{
				// If deleteVehicle throws, myReturnValues stays null and onPostExecute shows the
				// generic failure message.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			myDialog.dismiss();	
			// A null result covers both a thrown exception and a web service call that returned
			// null.
			if (myReturnValues == null)
			{
				PKUHelper.showAlertDialog("Unable to delete the vehicle. Please try again.", myContext);
				return;
			}
			if(myReturnValues.getResponseCode().equals("1"))
			{
				PKUHelper.showAlert(myContext, myReturnValues.getResponseMessage(),ALERT_SUCCESS);
				String aVehicleId = myVehicleList.get(myPosition).getVehicleId();
				// The row is removed only if the vehicle at the captured position still has the
				// deleted id; if rows shifted meanwhile, the list is left unchanged.
				if (aVehicleId.equals(myVehicleId))
				{
					// Clears the chosen vehicle id when the deleted vehicle was the chosen one.
					if (myPrefs.getChosenUserVehicleId().equals(aVehicleId))
						myPrefs.setChosenUserVehicleId("");
					myVehicleList.remove(myPosition);

					// Reaching zero vehicles hands control to the caller before the list is
					// refreshed.
					if (myVehicleList.size() == 0)
					{
						myListener.ontClick();
					}
					notifyDataSetChanged();
				}
				
			}
			else
			{
				// Any response code other than "1" shows the server's message.
				PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
			}
		}
	}
}
