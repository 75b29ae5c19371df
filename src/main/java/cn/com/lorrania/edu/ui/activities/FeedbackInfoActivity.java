/*
 * Shows one feedback record, fetched by the "no" intent extra. It covers the submitted
 * description, type, contact and images and, when answered, the reply time, text, attached file
 * and images. initView asks the presenter for the detail, and getInfoSuccess fills every view from
 * the returned bean. If the extra is missing or empty, no request is made and the layout keeps its
 * default content. The attached file opens in MyWebviewActivity with an address built by UrlUtil.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FeedbackImageAdapter;
import cn.com.lorrania.edu.module.FeedbackInfoBean;
import cn.com.lorrania.edu.presenter.FeedbackInfoPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.FeedbackInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈详情
 */
public class FeedbackInfoActivity extends BaseActivity<FeedbackInfoPresenter> implements FeedbackInfoView {

   @BindView(R.id.tv_time_wen)
   TextView tvTimeWen;
   @BindView(R.id.tv_content_wen)
   TextView tvContentWen;
   @BindView(R.id.tv_type)
   TextView tvType;
   @BindView(R.id.tv_phone)
   TextView tvPhone;
   @BindView(R.id.rv_image_wen)
   RecyclerView rvImageWen;
   @BindView(R.id.ll_teacher)
   LinearLayout llTeacher;
   @BindView(R.id.tv_time_da)
   TextView tvTimeDa;
   @BindView(R.id.tv_content_da)
   TextView tvContentDa;
   @BindView(R.id.tv_pdf)
   TextView tvPdf;
   @BindView(R.id.rv_image_da)
   RecyclerView rvImageDa;

   private FeedbackImageAdapter wenAdapter;
   private FeedbackImageAdapter daAdapter;
   private List<String> wenList = new ArrayList<>();
   private List<String> daList = new ArrayList<>();
   private int page = 1;

   @Override
   protected FeedbackInfoPresenter createPresenter() {
      return new FeedbackInfoPresenter(this);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_feedback_info;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Keeps the screen from turning off while this page is open.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      ButterKnife.bind(this);
   }

   @Override
   protected void initView() {
      super.initView();
      setPageTitle("反馈详情");
      getData();
   }

   private void getData() {
      String no = getIntent().getStringExtra("no");
      if (EmptyUtils.isNotEmpty(no)) {
         basePresenter.getMyProblemAnswerDetail(no);
      }
   }

   @Override
   public void getInfoSuccess(FeedbackInfoBean infoBean) {
      // A null bean leaves every view untouched.
      if (infoBean != null) {
         tvTimeWen.setText(EmptyUtils.toString(infoBean.getCreateTime()));
         tvContentWen.setText(EmptyUtils.toString(infoBean.getProblemDescribe()));
         tvType.setText("问题分类：" + EmptyUtils.toString(infoBean.getTypeText()));
         // The contact line is hidden when the bean has no contact, instead of showing an empty
         // label.
         if (EmptyUtils.isNotEmpty(infoBean.getContact())) {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText("联系方式：" + EmptyUtils.toString(infoBean.getContact()));
         } else {
            tvPhone.setVisibility(View.GONE);
         }
         // Each image row is hidden when its URL list is empty, but its adapter is still built
         // from that list.
         if (EmptyUtils.isNotEmpty(infoBean.getProblemUrlList())) {
            rvImageWen.setVisibility(View.VISIBLE);
         } else {
            rvImageWen.setVisibility(View.GONE);
         }
         wenAdapter = new FeedbackImageAdapter(R.layout.item_feedback_image, infoBean.getProblemUrlList(), this);
         rvImageWen.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
         rvImageWen.addItemDecoration(new RecyclerView.ItemDecoration() {});
         rvImageWen.setAdapter(wenAdapter);
         // The answer block is shown only when isAnswer is 1, but its time, text, file and images
         // are filled in either way.
         if (1 == infoBean.getIsAnswer()) {
            llTeacher.setVisibility(View.VISIBLE);
         } else {
            llTeacher.setVisibility(View.GONE);
         }
         tvTimeDa.setText(EmptyUtils.toString(infoBean.getUpdateTime()));
         tvContentDa.setText(EmptyUtils.toString(infoBean.getAnswerContent()));
         // Whether the file line shows depends on answerFile, while its text is answerFileName.
         // The click listener is attached either way, and a hidden view receives no taps.
         if (EmptyUtils.isNotEmpty(infoBean.getAnswerFile())) {
            tvPdf.setVisibility(View.VISIBLE);
         } else {
            tvPdf.setVisibility(View.GONE);
         }
         tvPdf.setText(EmptyUtils.toString(infoBean.getAnswerFileName()));
         tvPdf.setOnClickListener(v -> {
            // Passes the file name as the "title" extra and the file path, converted by
            // UrlUtil.getOnlinePdfUrl, as the "url" extra.
            Intent intent = new Intent(FeedbackInfoActivity.this, MyWebviewActivity.class);
            intent.putExtra("title", infoBean.getAnswerFileName());
            intent.putExtra("url", UrlUtil.getOnlinePdfUrl(infoBean.getAnswerFile()));
            startActivity(intent);
         });
         if (EmptyUtils.isNotEmpty(infoBean.getAnswerUrlList())) {
            rvImageDa.setVisibility(View.VISIBLE);
         } else {
            rvImageDa.setVisibility(View.GONE);
         }
         daAdapter = new FeedbackImageAdapter(R.layout.item_feedback_image, infoBean.getAnswerUrlList(), this);
         rvImageDa.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
         rvImageDa.addItemDecoration(new RecyclerView.ItemDecoration() {});
         rvImageDa.setAdapter(daAdapter);
      }
   }
}
