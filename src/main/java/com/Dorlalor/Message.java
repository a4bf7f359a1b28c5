/*
 * Builds dialogs: constructing a subclass shows an accept/cancel question at once and calls
 * acceptQuestion or cancelQuestion on the matching button, while showAlert shows a one-button
 * notice.
 */
package com.Dorlalor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class Message extends AlertDialog.Builder {
	/**
	 * The abstract hooks run only on a button click, after the subclass is fully constructed, even
	 * though the dialog is shown inside this constructor.
	 */
	public Message(Context context, CharSequence message) {
		super(context);
		setMessage(message);
		setPositiveButton(context.getResources().getText(R.string.accept),
			new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int id) { 
					  acceptQuestion(); 
				  }
		});
		setNegativeButton(context.getResources().getText(R.string.cancel),
			new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int id) { 
					  cancelQuestion(); 
				  }
		});
		AlertDialog alert = create();
		alert.setIcon(R.drawable.icon);
		alert.show();
	}
	
	public static void showAlert(Context context, CharSequence message) {
		AlertDialog alert = (new AlertDialog.Builder(context)).create();
		alert.setMessage(message);
		alert.setButton(context.getResources().getText(R.string.accept), 
				new DialogInterface.OnClickListener() {
				    // The button does nothing extra; the dialog just closes.
				    public void onClick(DialogInterface dialog, int id) { /* nada */ }
				});
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}
	
	public abstract void acceptQuestion();
	public abstract void cancelQuestion();
}
