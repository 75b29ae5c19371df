/*
 * Shows an invoice straight from its URL without downloading it. A URL containing ".pdf" goes to
 * webPdf through an online reader address; anything else is loaded as an image into inv with
 * Glide. The open button passes the URL itself, not a local file, to another app.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;

import com.bumptech.glide.Glide;

/**
 * 发票查看：PDF 发票在 webPdf 里用在线阅读器打开，图片发票显示在 inv 里；tv_open 交给其他应用打开发票地址。
 */
public class FileDisplayInvoiceActivity extends FileDisplayActivity {

    ImageView inv;
    MyWebView webPdf;

    public static void actionStart(Context context, String url, String title) {
        start(context, FileDisplayInvoiceActivity.class, url, title);
    }

    @Override
    protected void show() {
        // The progress bar is hidden at once, since no download happens.
        progressBar_download.setVisibility(View.GONE);
        tv_download.setText(fileName);
        // The test is a lowercase substring match, so "a.PDF?x=1" counts as a PDF.
        if (fileUrl != null && fileUrl.toLowerCase().contains(".pdf")) {
            webPdf.setVisibility(View.VISIBLE);
            webPdf.getSettings().setJavaScriptEnabled(true);
            webPdf.loadUrl(UrlUtil.getOnlinePdfUrl(fileUrl));
        } else {
            inv.setVisibility(View.VISIBLE);
            Glide.with(this).load(fileUrl).into(inv);
        }
    }

    @Override
    void openClick() {
        // With a null url the button does nothing.
        if (fileUrl != null) openWith(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
    }
}
