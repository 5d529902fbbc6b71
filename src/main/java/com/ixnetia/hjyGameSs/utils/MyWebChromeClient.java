package com.ixnetia.hjyGameSs.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
	private Context context;

	public MyWebChromeClient(final Context context)
	{
		this.context=context;
	}
	private void show(String msg, String url, final JsResult result, Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(url);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				result.confirm();
			}
		} );
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}
		});
		AlertDialog aldg = builder.create();
		aldg.show();
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
	JsResult result) {
	show(message, url, result, context);
	return true;
	}
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
	JsResult result) {
	show(message, url, result, context);
	return true;
	}
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
	JsResult result) {
	show(message, url, result, context);
	return true;
	}
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
	String defaultValue, JsPromptResult result) {
	show(message, url, result, context);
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
