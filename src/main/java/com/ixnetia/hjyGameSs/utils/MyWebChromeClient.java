/*
 * Replaces the WebView's built-in JavaScript alert, confirm, prompt and before-unload boxes with
 * native AlertDialogs, and makes the WebView visible once a page finishes loading. Every JS hook
 * routes to show, which builds a dialog titled with the page URL and settles the JsResult through
 * its buttons or a cancel. Each dialog is built on the context given to the constructor.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public class MyWebChromeClient extends WebChromeClient {
	private Context context;

	public MyWebChromeClient(final Context context)
	{
		this.context=context;
	}
	/**
	 * defaultValue is used only when result is a JsPromptResult; the other hooks pass null.
	 */
	private void show(String msg, String url, final JsResult result, Context context, String defaultValue){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(url);
		// A prompt gets a field holding its default value, and confirms with the text typed there.
		final EditText input = new EditText(context);
		if (result instanceof JsPromptResult) {
			input.setText(defaultValue);
			builder.setView(input);
		}
		// Each path ends the JsResult once, and the page's script stays blocked until one of these
		// handlers runs.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				if (result instanceof JsPromptResult) {
					((JsPromptResult) result).confirm(input.getText().toString());
				} else {
					result.confirm();
				}
			}
		} );
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}
		});
		// The back key cancels too, so the page never waits on a dialog that is gone.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		});
		builder.create().show();
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
	JsResult result) {
	show(message, url, result, context, null);
	// Returning true tells the WebView this client handles the dialog, so it shows none of its own
	// and waits for the JsResult.
	return true;
	}
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
	JsResult result) {
	show(message, url, result, context, null);
	return true;
	}
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
	JsResult result) {
	show(message, url, result, context, null);
	return true;
	}
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
	String defaultValue, JsPromptResult result) {
	show(message, url, result, context, defaultValue);
	return true;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	/*加载完成后显示*/
	if(newProgress==100){
	view.setVisibility(View.VISIBLE);
	}
	}
}
