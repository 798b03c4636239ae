/*
 * Lists the user's vehicles in a bottom sheet, showing each vehicle's number, a "model - make"
 * line and a logo. A check mark appears on the vehicle whose id equals the id inside the
 * chosen-vehicle JSON saved in preferences. When a row's ripple completes, it saves the model id,
 * model name, engine type and the whole vehicle as JSON, then calls the listener right away,
 * without the delay the other sheets use. Because that JSON is parsed again on every bind, the
 * vehicle saved by a tap decides which row shows the check after the list redraws.
 */
package com.veldato.user.adapters;

import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.OnClickListener;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PKUBottomSheetVehicleListAdapter extends BaseAdapter implements PKUController {
	private FragmentActivity myContext;
	private PKUDBHelper myDBHelper;
	public OnClickListener myOnItemClickListener;
	private RMFragmentManager myFragmentManager;
	private String myTag = "";
	private int myPosition;
	private ArrayList<AddVehicleInfo> myVehicleList;
	private PKUPreference myPrefs;
	TypedArray myIcons;

	public PKUBottomSheetVehicleListAdapter(FragmentActivity aContext,
			ArrayList<AddVehicleInfo> aVehicleList) {
		myContext = aContext;
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		myVehicleList = aVehicleList;
		myPrefs = new PKUPreference(myContext);
	}

	/**
	 * Swaps in the given list by reference and triggers a redraw, so every row is bound again
	 * against the new data.
	 */
	public void updateVehicleList(ArrayList<AddVehicleInfo> aVehicleList) {
		myVehicleList = aVehicleList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myVehicleList.size();
	}

	@Override
	public AddVehicleInfo getItem(int aPosition) {
		return myVehicleList.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}

	public void setOnItemClickListener(OnClickListener aOnItemClickListener) {
		this.myOnItemClickListener = aOnItemClickListener;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		LayoutInflater aInflater = myContext.getLayoutInflater();
		final AddVehicleInfo aVehicleInfo = myVehicleList.get(aPosition);
		ViewHolder aHolder;

		if (aConvertView == null) {
			aConvertView = aInflater.inflate(
					R.layout.layout_inflate_dialog_vehicle_list_item, null);
			aHolder = new ViewHolder();
			aHolder.myVehicleLogo = (ImageView) aConvertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_logo_LAY);
			aHolder.myModelBrandTXT = (TextView) aConvertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_model_and_brand_name_TXT);
			aHolder.myVehicleNumberTXT = (TextView) aConvertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_name_TXT);
			aHolder.myCheckIcon = (ImageView) aConvertView
					.findViewById(R.id.inflate_vehicle_list_item_check);
			aHolder.myContainerRV = (RippleView) aConvertView
					.findViewById(R.id.inflate_vehicle_list_item_main_RV);
			aConvertView.setTag(aHolder);
		} else {
			aHolder = (ViewHolder) aConvertView.getTag();
		}

		this.myPosition = aPosition;
		aHolder.myVehicleNumberTXT.setText(aVehicleInfo.getVehicleNumber());
		// For example, model "X" and make "Y" show as "X    -    Y", with four spaces on each side
		// of the dash.
		aHolder.myModelBrandTXT.setText(aVehicleInfo.getVehicleModel() + "    -    "
				+ aVehicleInfo.getVehicleMake());
		final String aVehicleId = aVehicleInfo.getVehicleId();
		// The vehicle id is stored in the number view's tag, and the check below compares against
		// it.
		aHolder.myVehicleNumberTXT.setTag(aVehicleId);
		final String aModelId = aVehicleInfo.getVehicleModelId();
		final String aModelName = aVehicleInfo.getVehicleModel();

		// The saved string is parsed with Gson on every bind. It must parse to an AddVehicleInfo
		// that has a vehicle id, because getVehicleId is called on the result straight away.
		String aDetailStr = myPrefs.getChosenUserVehicleInfo();
		Gson gson = new Gson();
		Type type = new TypeToken<AddVehicleInfo>() {}.getType();
		AddVehicleInfo aChosenVehicleInfo = gson.fromJson(aDetailStr,type);
		// A matching id shows the check. Any other row gets GONE, which also clears a check a
		// recycled row still carries from an earlier bind.
		if(aChosenVehicleInfo.getVehicleId().equals(aHolder.myVehicleNumberTXT.getTag())){
			aHolder.myCheckIcon.setVisibility(View.VISIBLE);
		}else{
			aHolder.myCheckIcon.setVisibility(View.GONE);
		}		
		
		// The brand model image is loaded into the logo, with icon_car_list passed for both
		// fallback drawable arguments.
		PKUHelper.loadImageView(myContext,
				aHolder.myVehicleLogo, aVehicleInfo.getBrandModelImage(),
				R.drawable.icon_car_list, R.drawable.icon_car_list);
		final ViewHolder rowHolder = aHolder;
		final int aRowPosition = aPosition;
		// The ripple listener is replaced on every bind, so a recycled row acts on the vehicle it
		// currently shows.
		aHolder.myContainerRV
				.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
					
					@Override
					public void onComplete(RippleView rippleView) {
						myPrefs.setModelId(aModelId);
						myPrefs.putModelName(aModelName);
						myPrefs.setEngineType(aVehicleInfo.getEngineType());
						
						Gson gson = new Gson();

					    // The whole vehicle is serialised into the same preference that getView
					    // parses, so this row is the checked one on the next redraw.
					    String json = gson.toJson(aVehicleInfo);
					    myPrefs.setChosenUserVehicleInfo(json);
						// The listener receives the position, the number view, the vehicle id, the
						// make and the year. It must be set before the first tap.
						myOnItemClickListener.onItemClick(
								aRowPosition, rowHolder.myVehicleNumberTXT,
								aVehicleId,aVehicleInfo.getVehicleMake(),aVehicleInfo.getVehicleYear());
					}
				});
		return aConvertView;
	}

	private class ViewHolder {
		TextView myModelBrandTXT, myVehicleNumberTXT;
		RippleView myContainerRV;
		RippleView.OnRippleCompleteListener myContainerRippleListener;
		ImageView myVehicleLogo,myCheckIcon;		
	}
}
