package com.veldato.user.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker dialog. OK passes the chosen date and time to
 * SlideDateTimeListener.onDateTimeSet, Cancel calls onDateTimeCancel.
 */
public class SlideDateTimePicker {

	private FragmentManager myFragmentManager;
	private SlideDateTimeListener myListener;
	private Date myInitialDate;

	private SlideDateTimePicker() {
	}

	public void show() {
		DialogPicker aDialog = new DialogPicker();
		aDialog.myListener = myListener;
		if (myInitialDate != null) {
			aDialog.myInitialDate = myInitialDate;
		}
		aDialog.show(myFragmentManager, "SlideDateTimePicker");
	}

	public static class Builder {

		private FragmentManager myFragmentManager;
		private SlideDateTimeListener myListener;
		private Date myInitialDate;

		public Builder(FragmentManager aFragmentManager) {
			myFragmentManager = aFragmentManager;
		}

		public Builder setListener(SlideDateTimeListener aListener) {
			myListener = aListener;
			return this;
		}

		public Builder setInitialDate(Date aInitialDate) {
			myInitialDate = aInitialDate;
			return this;
		}

		public SlideDateTimePicker build() {
			SlideDateTimePicker aPicker = new SlideDateTimePicker();
			aPicker.myFragmentManager = myFragmentManager;
			aPicker.myListener = myListener;
			aPicker.myInitialDate = myInitialDate;
			return aPicker;
		}
	}

	public static class DialogPicker extends DialogFragment {

		private SlideDateTimeListener myListener;
		private Date myInitialDate = new Date();

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar aCalendar = Calendar.getInstance();
			aCalendar.setTime(myInitialDate);

			final DatePicker aDatePicker = new DatePicker(getActivity());
			aDatePicker.updateDate(aCalendar.get(Calendar.YEAR), aCalendar.get(Calendar.MONTH),
					aCalendar.get(Calendar.DAY_OF_MONTH));
			final TimePicker aTimePicker = new TimePicker(getActivity());
			aTimePicker.setCurrentHour(aCalendar.get(Calendar.HOUR_OF_DAY));
			aTimePicker.setCurrentMinute(aCalendar.get(Calendar.MINUTE));

			LinearLayout aLayout = new LinearLayout(getActivity());
			aLayout.setOrientation(LinearLayout.VERTICAL);
			aLayout.addView(aDatePicker);
			aLayout.addView(aTimePicker);
			ScrollView aScrollView = new ScrollView(getActivity());
			aScrollView.addView(aLayout);

			return new AlertDialog.Builder(getActivity())
					.setView(aScrollView)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Calendar aChosen = Calendar.getInstance();
							aChosen.clear();
							aChosen.set(aDatePicker.getYear(), aDatePicker.getMonth(),
									aDatePicker.getDayOfMonth(), aTimePicker.getCurrentHour(),
									aTimePicker.getCurrentMinute());
							if (myListener != null) {
								myListener.onDateTimeSet(aChosen.getTime());
							}
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (myListener != null) {
								myListener.onDateTimeCancel();
							}
						}
					})
					.create();
		}
	}
}
