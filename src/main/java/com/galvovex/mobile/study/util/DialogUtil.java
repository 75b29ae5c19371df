/*
 * Shows a notice dialog whose display is gated by two boolean flags in the "twoginfo" preferences:
 * "operatorTemp" and "operator". One instance is kept, but the Activity it uses is a static field
 * that every getInstance call overwrites, so all methods act on the most recently passed Activity.
 * Showing the dialog sets the temporary flag. Confirming stores the checkbox state as the
 * permanent flag, and cancelling clears both flags and ends the process.
 */
package com.galvovex.mobile.study.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

public class DialogUtil {
	private static Activity mClientActivity;
	private static final String LOGTAG="GNShowDialogUtil";
	private SharedPreferences.Editor spEditor;
	
	
	/**
	 * The context must be an Activity or the cast throws ClassCastException. The holder class
	 * first loads after this field is set, so the single instance is built with this Activity.
	 */
	public static DialogUtil getInstance(Context context){
		mClientActivity = (Activity) context ;
		return DialogUtilHolder.instance;
	}
	
	private static class DialogUtilHolder{
		private static DialogUtil instance = new DialogUtil(mClientActivity);
	}
	
	
	private DialogUtil(Activity mClientActivity){
		DialogUtil.mClientActivity = mClientActivity;
	}
	
	public void showOperatorDialog(){
		// If either flag is true the dialog is skipped; both default to false when never written.
		if(getForeverNotShowOperatorsDialogState()==true){
			return;
		}
		
		if(getTempNotShowOperatorsDialogState()==true){
			return;
		}
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mClientActivity);
		builder.setIcon(R.drawable.gnet);
		builder.setTitle(R.string.g_title);
		LayoutInflater inflater = LayoutInflater.from(mClientActivity);
		View view = inflater.inflate(R.layout.gn_2gdialog, null);
		builder.setView(view);
		TextView tvMessage = (TextView)view.findViewById(R.id.now_version);
		tvMessage.setText(mClientActivity.getString(R.string.g_message)+"");
		final CheckBox checkbox = (CheckBox)view.findViewById(R.id.CheckBox);
		
		LinearLayout rlCheckBox = (LinearLayout)view.findViewById(R.id.rlCheckBox);
		rlCheckBox.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkbox.isChecked()==true){
					checkbox.setChecked(false);
				}else{
					checkbox.setChecked(true);
				}
				
			}
		});
		
		// The temporary flag is written before the dialog appears, so a later call returns early
		// even if no button has been pressed yet.
		setTempNotShowOperatorsDialog(true);
		setForeverNotShowOperatorsDialog(false);
		
		builder.setPositiveButton(R.string.g_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(checkbox.isChecked()==true){
					setForeverNotShowOperatorsDialog(true);
				}else{
					setForeverNotShowOperatorsDialog(false);
				}
				
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton(R.string.g_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Clearing both flags lets the dialog show again on the next start; the Activity
				// is then finished and the app's own process is killed.
				setTempNotShowOperatorsDialog(false);
				setForeverNotShowOperatorsDialog(false);
				mClientActivity.finish();
				Process.killProcess(Process.myPid());
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		// Once shown, the dialog cannot be dismissed by back or an outside touch, so only the two
		// buttons close it.
		dialog.setCancelable(false);
	}
	
	private void setForeverNotShowOperatorsDialog(Boolean value){
		spEditor = mClientActivity.getSharedPreferences("twoginfo", Context.MODE_PRIVATE).edit();
		spEditor.putBoolean("operator", value);
		spEditor.commit();
	}
	
	public boolean getForeverNotShowOperatorsDialogState(){
		SharedPreferences sp = mClientActivity.getSharedPreferences("twoginfo", 
				Context.MODE_PRIVATE);
		boolean state = sp.getBoolean("operator", false);
		Log.i("dialogTrace","getCurrentTwoGState="+state);
		return state;
	}
	
	
	public void setTempNotShowOperatorsDialog(Boolean value){
		spEditor = mClientActivity.getSharedPreferences("twoginfo", Context.MODE_PRIVATE).edit();
		spEditor.putBoolean("operatorTemp", value);
		spEditor.commit();
	}

	public boolean getTempNotShowOperatorsDialogState(){
		SharedPreferences sp = mClientActivity.getSharedPreferences("twoginfo", Context.MODE_PRIVATE);
		boolean state = sp.getBoolean("operatorTemp", false);
		return state;
	}
	
}
