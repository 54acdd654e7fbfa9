/*
 * Screen for creating a menu, or editing one when the launching intent carries menu_id, with
 * fields for name, note and a schedule time picked in a date and time dialog. initData loads an
 * existing menu and hides the name field, and the save button in onClick then updates or creates
 * the record through DatabaseHelper. getScheduleTime writes the schedule in a fixed 22 character
 * form that setDateFromString reads back by character position, so the two must change together. A
 * single dialog is built on first use and reused on later touches.
 */
package com.mimevia;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.MyMenu;
import com.mimevia.utils.Util;
import com.misato.R;

import java.util.Calendar;

public class CreateMenuActivity extends BaseActivity {

	private EditText name, note, schedule;
	/**
	 * Boxed so that null means create mode; set only when the extras hold menu_id.
	 */
	private Integer menu_id;
	private TextView nameTv;
	
	/**
	 * Built on first use in showTimePickerDialog and reused after that; onDestroy dismisses it.
	 */
	Dialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// The layout is set before super.initView, which looks up the header and background views
		// in it.
		setContentView(R.layout.activity_create_menu);
		super.initView();
		setImageBtnLeft(R.drawable.back_btn);
		setImageBtnRight(R.drawable.save_img);
		
		nameTv = (TextView) findViewById(R.id.menu_name_tv);
		name = (EditText) findViewById(R.id.menu_name);
		note = (EditText) findViewById(R.id.menu_note);
		schedule = (EditText) findViewById(R.id.menu_schedule_time);
		
		// Field text is black below Honeycomb and white from Honeycomb on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			name.setTextColor(getResources().getColor(R.color.black));
			note.setTextColor(getResources().getColor(R.color.black));
			schedule.setTextColor(getResources().getColor(R.color.black));
		}
		else {
			name.setTextColor(getResources().getColor(R.color.white));
			note.setTextColor(getResources().getColor(R.color.white));
			schedule.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	@Override
	protected void initData() {
		super.initData();
		setTitle("Create menu");
		db = new DatabaseHelper(getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("menu_id")) {
			menu_id = bundle.getInt("menu_id");
		}
		
		// In edit mode the title shows the stored name, and the name label and field are hidden.
		if (menu_id != null) {
			MyMenu m = db.getMenuById(menu_id);
			note.setText(m.getNote());
			schedule.setText(m.getScheduleTime());
			setTitle(m.getName());
			nameTv.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
		}
		
		if (schedule != null)
			schedule.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch to the EditText's own handling after the
					// dialog is opened.
					showTimePickerDialog(v, schedule);
					return false;
				}
			});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_btn1:
				this.finish();
				break;
			case R.id.header_btn2:
				// Edit mode saves a MyMenu with the existing id, a fresh creation time from Util
				// and the trimmed field values, then stays on screen with a plain alert.
				if (menu_id != null) {
					if (db.checkMenuExist(name.getText().toString().trim()) ) {
						showAlertMessage("The menu's name has already exist!", "Error");
						return;
					}
					MyMenu m = new MyMenu(menu_id, name.getText().toString().trim(),
							Util.getCreateTime(), 0, schedule.getText().toString().trim(), note.getText().toString().trim(), "");
					db.updateMenu(m);
					showAlertMessage("Updated menu successfully!", "Message");
				}
				else {
					// Create mode rejects a blank name, then a name checkMenuExist reports, and
					// only then inserts with id 0, closing the screen through changeScreen once OK
					// is tapped.
					if (name.getText().toString().trim().equals("")) {
						showAlertMessage("Please input menu name!", "Error");
					}
					else if (db.checkMenuExist(name.getText().toString().trim())) {
						showAlertMessage("The menu's name has already exist!", "Error");
					}
					else {
						MyMenu m = new MyMenu(0, name.getText().toString().trim(),
								Util.getCreateTime(), 0, schedule.getText().toString().trim(), note.getText().toString().trim(), "");
						db.createMenu(m);
						showAlertMessageChangeScreen("Created new menu successfully!", "Message");
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds dd/MM/yyyy at HHhmm AM with each part padded to two digits; DatePicker months are
	 * zero-based, so month index 2 is written as 03, and hour 9 with minute 5 gives 09h05.
	 */
	private String getScheduleTime(DatePicker datePicker, TimePicker timePicker) {
		String scheduleTime = "";
		
		datePicker.clearFocus();
		timePicker.clearFocus();
		
		int day = datePicker.getDayOfMonth();
		int month = datePicker.getMonth() + 1;
		int year = datePicker.getYear();
		scheduleTime += day > 9 ? day + "" : "0" + day;
		scheduleTime += "/";
		scheduleTime += month > 9 ? month + "" : "0" + month;
		scheduleTime += "/";
		scheduleTime += year + " at ";
		
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();
		scheduleTime += hour > 9 ? hour + "" : "0" + hour;
		scheduleTime += "h";
		scheduleTime += minute > 9 ? minute + "" : "0" + minute;
		// The suffix depends only on the hour, which stays in 24-hour form, so hour 14 gives 14h..
		// PM.
		if (hour < 12)
			scheduleTime += " AM";
		else
			scheduleTime += " PM";
		
		return scheduleTime;
	}
	
	@Override
	protected void changeScreen() {
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		// A schedule dialog still showing is dismissed, so its window goes with the activity.
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}
	
	public void showTimePickerDialog(View v, final EditText et) {
		if (dialog == null) {
			dialog = new Dialog(this);
			dialog.setTitle("Set schedule time");
			dialog.setContentView(R.layout.date_time_layout);
	    }
		
		final DatePicker datepicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
		final TimePicker timepicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
		// Only a 22 character string, the length getScheduleTime produces, is parsed; anything
		// else, blank included, starts the pickers at the current time.
		if (et.getText().toString().trim().equals("") || et.getText().toString().trim().length() != 22) {
			setCurrentDate(datepicker, timepicker);
		}
		else
			setDateFromString(datepicker, timepicker, et.getText().toString().trim());
		
		final Button btnDone = (Button) dialog.findViewById(R.id.set_date_done);
		// Listeners are set again on each call so they write to the EditText passed this time.
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText(getScheduleTime(datepicker, timepicker));
				dialog.dismiss();
			}
		});
		
		final Button btnClear = (Button) dialog.findViewById(R.id.set_date_clear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText("");
				dialog.dismiss();
			}
		});
		
		
		// The isShowing check stops repeated touch events from showing the dialog a second time.
		if (!dialog.isShowing())
			dialog.show();
	}
	
	private void setCurrentDate(DatePicker datepicker, TimePicker timepicker) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, the same base that DatePicker.updateDate expects.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		
		datepicker.updateDate(year, month, day);
		timepicker.setCurrentHour(hour);
		timepicker.setCurrentMinute(min);
	}
	
	private void setDateFromString(DatePicker datepicker, TimePicker timepicker, String date) {
		try {
			// Positions follow getScheduleTime's layout: day 0-2, month 3-5, year 6-10, hour 14-16
			// after " at ", minute 17-19 after the h.
			int day = Integer.parseInt(date.substring(0, 2));
			int month = Integer.parseInt(date.substring(3, 5));
			int year = Integer.parseInt(date.substring(6, 10));
			int hour = Integer.parseInt(date.substring(14, 16));
			int min = Integer.parseInt(date.substring(17, 19));

			// Stored months start at 1, so one is taken off for the picker.
			datepicker.updateDate(year, month - 1, day);
			timepicker.setCurrentHour(hour);
			timepicker.setCurrentMinute(min);
		} catch (Exception e) {
			setCurrentDate(datepicker, timepicker);
		}
	}
}
