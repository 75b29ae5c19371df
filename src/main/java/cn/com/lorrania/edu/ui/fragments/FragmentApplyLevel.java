/*
 * Fills in, shows and checks the education-level part of an application form, keeping each chosen
 * option as a code string in a field and its label in a widget. initView wires the click and
 * checkbox listeners and reads the option maps from Constants.BASICSINFO. Each onVisible then
 * rereads the shared Constants.APPLYINFO, shows or hides the original-qualification rows for level
 * group "2", builds the entrance-score rows, and calls setApplyInfo to copy stored codes and text
 * into the widgets; a status other than -1 or 0 locks the form. Pickers opened from onClick write
 * new codes back into the fields. The host is expected to call isCanSubmit before saveApplyInfo,
 * which copies fields and widget text into the ApplyInfoBean and back into the shared bean.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.ApplyBasicsVoBean;
import cn.com.lorrania.edu.module.ApplyInfoBean;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.FilterUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SoftKeyboardUtils;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.ControllerEditView;
import cn.com.lorrania.edu.widget.ControllerRemark;
import cn.com.lorrania.edu.widget.ControllerTextView;
import cn.com.lorrania.edu.widget.CustomScoreLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen section for degree, graduation date, entrance scores, original qualifications and an
 * optional introducer; it must be shown through onVisible before saveApplyInfo, because mApplyInfo
 * is only assigned there.
 */
public class FragmentApplyLevel extends BaseFragment<BaseApplyPresenter> implements BaseView, View.OnClickListener {
    @BindView(R.id.cv_degree)
    ControllerTextView mDegreeCv;                  // *学位
    @BindView(R.id.cv_graduate)
    ControllerTextView mGraduateCv;                // *本科毕业时间
    @BindView(R.id.cv_isGraduate_from_crtvu)
    ControllerTextView mIsGraduateFromCrtvuCv;     // *是否系统贯通生，默认不是
    @BindView(R.id.cv_graduate_from)
    ControllerEditView mGraduateFromCv;            // *本科毕业院校或科研院所
    @BindView(R.id.cv_subject)
    ControllerEditView mSubjectCv;                 // *参与计划专业，默认不属于任何项目
    @BindView(R.id.cv_entrancescore)
    CustomScoreLayout mEntrancescoreCv;            // *入学考试科目成绩
    @BindView(R.id.cv_education_and_poverty)
    ControllerEditView mEducationAndPovertyCv;     // *是否脱贫户、教育扶贫对象，默认否
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;                            //是否存在推荐人
    @BindView(R.id.cv_introducer_name)
    ControllerEditView mIntroducerNameCv;          // *推荐人姓名
    @BindView(R.id.cv_introducer_sno)
    ControllerEditView mIntroducerSnoCv;           // *推荐人工号
    @BindView(R.id.cv_introducer_phone)
    ControllerEditView mIntroducerPhoneCv;         // *推荐人电话
    @BindView(R.id.cv_remark)
    ControllerRemark mRemarkCv;                    // 备注
    @BindView(R.id.cv_old_identity_type)
    ControllerTextView mOldIdentityTypeCv;              //是否在职
    @BindView(R.id.cv_orginial_degree_evidence)
    ControllerTextView mOrginialDegreeEvidenceCv;              //原学位证书种类编码
    @BindView(R.id.cv_original_subject)
    ControllerTextView mOriginalSubjectCv;              //原专业
    @BindView(R.id.cv_original_subject_category)
    ControllerTextView mOriginalSubjectCategoryCv;              //原专业代码
    @BindView(R.id.cv_original_edu_type)
    ControllerTextView mOriginalEduTypeCv;              //原学历种类编码
    @BindView(R.id.cv_rvoriginal_diploma_no)
    ControllerEditView mRvoriginalDiplomaNoCv;      //原毕业证书编号
    @BindView(R.id.cv_orginial_degree_evidence_no)
    ControllerEditView mOrginialDegreeEvidenceNoCv;    //原学位证书编号
    @BindView(R.id.cv_original_degree_name)
    ControllerEditView mOriginalDegreeNameCv;   //原学位名称
    @BindView(R.id.cv_original_degree_credential_no)
    ControllerEditView mOriginalDegreeCredentialNoCv;
    @BindView(R.id.cv_original_specialty)
    ControllerEditView mOriginalspecialtyCv;

    /**
     * Container whose direct children setViewEnabled walks and casts to LinearLayout, so every
     * direct child in the layout must be a LinearLayout subclass.
     */
    @BindView(R.id.ll_layout)
    LinearLayout mLayout;
    /**
     * 默认数据
     */
    private String mSpecialtyLevelGroup = "-1";//专业级别
    private String mSpecialty = "-1";//专业

    /**
     * Code, not a label; setApplyInfo turns an empty or "-1" stored value back into "0" before
     * looking up the text to show.
     */
    private String mIsGraduateFromCrtvu = "0";//是否是系统统一招的生
    private String mDegree = "-1"; //学位
    private String mGraduateFrom = "";//毕业院校
    private String mGraduate = "";//本科毕业时间
    /**
     * Shown as fixed text in mSubjectCv, which initView disables, and never written by
     * saveApplyInfo.
     */
    private String mSubject = "不属于任何项目";//参与计划专业
    private String mEducationAndPoverty = "0";//是否脱贫户、教育扶贫对象，默认否
    private String mOldIdentityType = "1";//是否在职
    private String mOrginialDegreeEvidence = "-1";//原学位证书种类编码
    private String mOriginalSubject = "-1";//原专业
    private String mOriginalSubjectCategory = "-1";//原专业代码
    private String mOriginalEduType = "-1";//原学历种类编码

    private String mRemark = "";

    /**
     * Same object as Constants.APPLYINFO, refetched on every onVisible; saveApplyInfo puts the
     * edited ApplyInfoBean back into it so other parts of the form see the changes.
     */
    private ApplyResgisterInfoBean resgisterInfo;

    private ApplyBasicsVoBean mApplyBasicsVoBean;
    /**
     * Working copy edited by this fragment; it is the shared result when one exists, or a new
     * empty bean otherwise.
     */
    private ApplyInfoBean mApplyInfo;

    private Unbinder unbinder;

    /**
     * Produces "yyyy-MM-dd" strings such as "2015-07-01", which saveApplyInfo splits on "-" into
     * year "2015", month "07" and day "01".
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Read from the shared bean in onVisible; any value other than -1 or 0 makes setApplyInfo
     * disable the form.
     */
    private int applyStatus = -1;  //为-1或0时表单可编辑，否则不可编辑

    @Override
    protected BaseApplyPresenter createPresenter() {
        // The fragment passes itself as the view, so presenter callbacks arrive through the
        // BaseView methods.
        return new BaseApplyPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout parameters are not applied
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_apply_level, null);
        // Binds every @BindView field to the inflated tree; none of the widget fields may be used
        // before this runs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {
        // Only picker rows get click listeners; typed fields take input directly and need none.
        mIsGraduateFromCrtvuCv.setOnClickListener(this);
        mDegreeCv.setOnClickListener(this);
        mGraduateCv.setOnClickListener(this);
        mOldIdentityTypeCv.setOnClickListener(this);
        mOrginialDegreeEvidenceCv.setOnClickListener(this);
        mOriginalSubjectCv.setOnClickListener(this);
        mOriginalSubjectCategoryCv.setOnClickListener(this);
        mOriginalEduTypeCv.setOnClickListener(this);

        // Introducer rows appear only while the box is checked; saveApplyInfo and isCanSubmit look
        // at the same checkbox to decide whether those rows count.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIntroducerNameCv.setVisibility(View.VISIBLE);
                    mIntroducerSnoCv.setVisibility(View.VISIBLE);
                    mIntroducerPhoneCv.setVisibility(View.VISIBLE);
                } else {
                    mIntroducerNameCv.setVisibility(View.GONE);
                    mIntroducerSnoCv.setVisibility(View.GONE);
                    mIntroducerPhoneCv.setVisibility(View.GONE);
                }
            }
        });

        //设置默认数据
        mIsGraduateFromCrtvuCv.setContent("否");
        mSubjectCv.setContent(mSubject);
        mSubjectCv.setEnabled(false);
        mEducationAndPovertyCv.setContent("否");

        // Option maps are taken once here; onVisible, onClick and setApplyInfo use them with no
        // null check on the bean itself, so initView has to run first.
        mApplyBasicsVoBean = Constants.BASICSINFO;

        initFilter();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Rereading on every show picks up changes made elsewhere to the shared application
        // object, such as a new level group or specialty.
        resgisterInfo = Constants.APPLYINFO;

        if(resgisterInfo != null){
            applyStatus = resgisterInfo.getStatus();
        }
        // With no stored result, a fresh bean is used so the getters below do not hit null; its
        // values then decide the defaults shown.
        if (resgisterInfo != null && resgisterInfo.getResult() != null) {
            mApplyInfo = resgisterInfo.getResult();
        } else {
            mApplyInfo = new ApplyInfoBean();
        }

        // Level group and specialty are read before setApplyInfo because the visibility switch and
        // the score lookup below depend on them.
        mOldIdentityType = mApplyInfo.getOldIdentityType();
        mSpecialtyLevelGroup = mApplyInfo.getSpecialtyLevelGroup();
        mSpecialty = mApplyInfo.getSpecialty();

        // Only level group "2" asks for original qualification details; isCanSubmit checks these
        // same rows only for that group.
        if("2".equals(mSpecialtyLevelGroup)){
            mOrginialDegreeEvidenceCv.setVisibility(View.VISIBLE);
            mOriginalSubjectCv.setVisibility(View.VISIBLE);
            mOriginalSubjectCategoryCv.setVisibility(View.VISIBLE);
            mOriginalEduTypeCv.setVisibility(View.VISIBLE);
            mRvoriginalDiplomaNoCv.setVisibility(View.VISIBLE);
            mOrginialDegreeEvidenceNoCv.setVisibility(View.VISIBLE);
            mOriginalDegreeNameCv.setVisibility(View.VISIBLE);
            mOriginalspecialtyCv.setVisibility(View.VISIBLE);
        } else {
            mOrginialDegreeEvidenceCv.setVisibility(View.GONE);
            mOriginalSubjectCv.setVisibility(View.GONE);
            mOriginalSubjectCategoryCv.setVisibility(View.GONE);
            mOriginalEduTypeCv.setVisibility(View.GONE);
            mRvoriginalDiplomaNoCv.setVisibility(View.GONE);
            mOrginialDegreeEvidenceNoCv.setVisibility(View.GONE);
            mOriginalDegreeNameCv.setVisibility(View.GONE);
            mOriginalspecialtyCv.setVisibility(View.GONE);
        }

        // Entrance exams are nested as level group, then specialty, then the subject map handed to
        // the score layout. Map keys are unique, so at most one pair matches, and with no match no
        // rows are built.
        for (Map.Entry<String, Map<String, Map<String, String>>> entry : mApplyBasicsVoBean.getEntranceexam().entrySet()) {
            if (entry.getKey().equals(mSpecialtyLevelGroup)) {

                for (Map.Entry<String, Map<String, String>> entry1 : entry.getValue().entrySet()) {
                    if (entry1.getKey().equals(mSpecialty)) {
                        mEntrancescoreCv.initView(entry1.getValue());
                        break;
                    }
                }
            }
        }

        // Puts a default label on the identity row; setApplyInfo then replaces it with the label
        // for the stored code.
        if(mApplyBasicsVoBean.getOldIdentityType() != null){
            mOldIdentityTypeCv.setContent(mApplyBasicsVoBean.getDefaultInfo(mApplyBasicsVoBean.getOldIdentityType()));
        }
        // Runs after the score rows exist so setApplyInfo can fill their EditTexts with stored
        // scores.
        setApplyInfo();
    }

    private void initFilter() {
        // Each setFilters call replaces the field's filter array with a single character filter;
        // the length limits are applied afterwards through the widget's own method.
        mGraduateFromCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterSpecialAndEmoji});
        mOriginalspecialtyCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterSpecialAndEmoji});
        mOriginalDegreeCredentialNoCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterSpecialAndEmoji});
        mIntroducerNameCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterSpecialAndEmoji});
        mIntroducerSnoCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterSpecialAndEmoji});
        mIntroducerPhoneCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterSpecialAndEmoji});
        mRemarkCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterEmoji});
        mOrginialDegreeEvidenceNoCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterAZN});
        mRvoriginalDiplomaNoCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterNumber});

        // Caps are in characters: 30 for names, school and specialty, and 18 for the diploma
        // number.
        mGraduateFromCv.setLengthFilters(30);
        mOriginalspecialtyCv.setLengthFilters(30);
        mRvoriginalDiplomaNoCv.setLengthFilters(18);
        mIntroducerNameCv.setLengthFilters(30);
        mIntroducerSnoCv.setLengthFilters(30);
        mIntroducerPhoneCv.setLengthFilters(30);
    }

    @Override
    public void onClick(View v) {

        // Two separate if-chains handle the ids; the ids are all different, so a click runs at
        // most one branch.
        if (v.getId() == R.id.cv_isGraduate_from_crtvu) {//是否是系统统一招的生

            // The keyboard is hidden first so it does not cover the action sheet or date picker.
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getIsGraduateFromCrtvu() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getIsGraduateFromCrtvu(), R.id.cv_isGraduate_from_crtvu);
            }

        } else if (v.getId() == R.id.cv_degree) {//学位

            // Degree options depend on the level group; if the map has no entry for the current
            // group, nothing is shown.
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getDegree() != null) {
                for (Map.Entry<String, Map<String, String>> entry : mApplyBasicsVoBean.getDegree().entrySet()) {
                    if (entry.getKey().equals(mSpecialtyLevelGroup)) {
                        showActionSheetDialog(entry.getValue(), R.id.cv_degree);
                        break;
                    }
                }
            }
        } else if (v.getId() == R.id.cv_graduate) {//本科毕业时间
            SoftKeyboardUtils.hide(getActivity());
            // Despite its name, setBirthday opens the picker for the graduation date.
            setBirthday();
        }

        if (v.getId() == R.id.cv_old_identity_type) {//是否在职
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getOldIdentityType() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getOldIdentityType(), R.id.cv_old_identity_type);
            }

        } else if (v.getId() == R.id.cv_orginial_degree_evidence) {//原学位证书种类编码
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getOrginialDegreeEvidence() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getOrginialDegreeEvidence(), R.id.cv_orginial_degree_evidence);
            }

        } else if (v.getId() == R.id.cv_original_subject) {//原专业
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getOriginalSubject() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getOriginalSubject(), R.id.cv_original_subject);
            }

        } else if (v.getId() == R.id.cv_original_subject_category) {//原专业代码
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getOriginalSubjectCategory() != null) {
                // Category options are keyed by the chosen original subject code, so the sheet
                // only opens when that code has an entry in the map.
                for (Map.Entry<String, Map<String, String>> entry : mApplyBasicsVoBean.getOriginalSubjectCategory().entrySet()) {
                    if (entry.getKey().equals(mOriginalSubject)) {
                        showActionSheetDialog(entry.getValue(), R.id.cv_original_subject_category);
                        break;
                    }
                }
            }

        } else if (v.getId() == R.id.cv_original_edu_type) {//原学历种类编码
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getOriginalEduType() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getOriginalEduType(), R.id.cv_original_edu_type);
            }
        }
    }

    /**
     * 弹出选择本科毕业时间的对话框
     */
    private void setBirthday() {
        // Range runs from 1 January 1900 to today; Calendar months start at 0, so 0 is January.
        Calendar startCal = Calendar.getInstance();
        startCal.set(1900, 0, 1);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(new Date());
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is kept as text in the same format saveApplyInfo later splits.
                mGraduate = TimeUtils.date2String(date, dateFormat);
                mGraduateCv.setContent(mGraduate);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(endCal)
                .setRangDate(startCal, endCal)//设置起始日期和截止日期
                .build();
        pvTime.show();
    }

    /**
     * dialog选择对话框
     */
    private void showActionSheetDialog(Map<String, String> map, final int flag) {

        // keys and values are parallel lists filled in map order, so sheet position i matches
        // keys.get(i) and values.get(i).
        final List<String> keys = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        ArrayList<DialogMenuItem> list = new ArrayList<>();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The "-1" entry is the no-choice placeholder and is left out; for a map {"-1": P,
            // "1": A, "2": B} the sheet shows A and B, and position 1 gives code "2".
            if (!entry.getKey().equals("-1")) {
                keys.add(entry.getKey());
                values.add(entry.getValue());

                list.add(new DialogMenuItem(entry.getValue(), 0));
            }
        }

        final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), list, null);
        dialog.title("==请选择==").titleTextSize_SP(16f).show();

        // flag is the id of the row that opened the sheet and picks which code field and label the
        // selection updates.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag == R.id.cv_isGraduate_from_crtvu) {
                    mIsGraduateFromCrtvu = keys.get(position);
                    mIsGraduateFromCrtvuCv.setContent(values.get(position));
                } else if (flag == R.id.cv_degree) {
                    mDegree = keys.get(position);
                    mDegreeCv.setContent(values.get(position));
                } else if (flag == R.id.cv_old_identity_type) {
                    mOldIdentityType = keys.get(position);
                    mOldIdentityTypeCv.setContent(values.get(position));
                } else if (flag == R.id.cv_orginial_degree_evidence) {
                    mOrginialDegreeEvidence = keys.get(position);
                    mOrginialDegreeEvidenceCv.setContent(values.get(position));
                } else if (flag == R.id.cv_original_subject) {
                    // The old code is kept so a change can be detected, because each category list
                    // belongs to one subject.
                    String previousSubject = mOriginalSubject;
                    mOriginalSubject = keys.get(position);
                    mOriginalSubjectCv.setContent(values.get(position));

                    // Only when a different original subject is picked is the category reset, so
                    // picking the same subject again keeps the current category.
                    if(!mOriginalSubject.equals(previousSubject)){

                        // A category list with exactly two entries is taken as the placeholder
                        // plus one real option, and that option is picked automatically; for
                        // {"-1": P, "0801": X} the category becomes "0801" with label X. For any
                        // other size the category stays "-1" with empty text, and isCanSubmit then
                        // asks the user to choose.
                        boolean isHad = false;
                        mOriginalSubjectCategory = "-1";
                        mOriginalSubjectCategoryCv.setContent("");
                        for (Map.Entry<String, Map<String, String>> entry : mApplyBasicsVoBean.getOriginalSubjectCategory().entrySet()) {
                            if (entry.getKey().equals(mOriginalSubject)) {
                                if (entry.getValue().size() == 2) {
                                    for (Map.Entry<String, String> entry1 : entry.getValue().entrySet()) {
                                        if (!entry1.getKey().equals("-1")) {
                                            mOriginalSubjectCategory = entry1.getKey();
                                            mOriginalSubjectCategoryCv.setContent(entry1.getValue());
                                            isHad = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Stops the outer loop once the single category has been set.
                            if (isHad) {
                                break;
                            }
                        }
                    }

                } else if (flag == R.id.cv_original_subject_category) {
                    mOriginalSubjectCategory = keys.get(position);
                    mOriginalSubjectCategoryCv.setContent(values.get(position));
                } else if (flag == R.id.cv_original_edu_type) {
                    mOriginalEduType = keys.get(position);
                    mOriginalEduTypeCv.setContent(values.get(position));
                }
                // Dismissed for every flag, including ones the branches above do not handle.
                dialog.dismiss();
            }
        });
    }

    /**
     * 保存数据到ApplyInfo对象中
     */
    public void saveApplyInfo() {

        mApplyInfo.setIsGraduateFromCrtvu(mIsGraduateFromCrtvu);
        mApplyInfo.setDegree(mDegree);
        // The school name is taken from the widget text rather than mGraduateFrom, so typed edits
        // are saved.
        mApplyInfo.setGraduateFrom(mGraduateFromCv.getContent());

        try {
            // A date is saved only when it splits into exactly three parts; otherwise the year,
            // month and day already in the bean are kept.
            if (mGraduate != null && !"".equals(mGraduate)) {
                if (mGraduate.split("-") != null) {
                    if (mGraduate.split("-").length == 3) {
                        String[] graduate = mGraduate.split("-");
                        mApplyInfo.setGraduateYear(graduate[0]);
                        mApplyInfo.setGraduateMonth(graduate[1]);
                        mApplyInfo.setGraduateDay(graduate[2]);
                    }
                }
            }
        } catch (Exception e) {

        }
        // Score rows are copied by position into slots 1 to 3, so the row order must match the
        // order setApplyInfo fills them; rows past the third are not saved.
        LinearLayout layout = mEntrancescoreCv.getContentLayout();
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                LinearLayout temp = (LinearLayout) layout.getChildAt(i);
                if (temp == null)
                    return;

                // The row's code label is saved as the exam identifier and the EditText text as
                // its score.
                TextView textView = (TextView) temp.findViewById(R.id.tv_code);
                EditText editText = (EditText) temp.findViewById(R.id.et_core);
                if (editText == null)
                    return;
                if (i == 0) {

                    mApplyInfo.setEntrancescore1(editText.getText().toString());
                    mApplyInfo.setEntranceexam1(textView.getText().toString());
                }
                if (i == 1) {
                    mApplyInfo.setEntrancescore2(editText.getText().toString());
                    mApplyInfo.setEntranceexam2(textView.getText().toString());
                }
                if (i == 2) {
                    mApplyInfo.setEntrancescore3(editText.getText().toString());
                    mApplyInfo.setEntranceexam3(textView.getText().toString());
                }
            }
        }
        mApplyInfo.setEducationAndPoverty(mEducationAndPoverty);
        mApplyInfo.setOldIdentityType(mOldIdentityType);
        mApplyInfo.setOrginialDegreeEvidence(mOrginialDegreeEvidence);
        mApplyInfo.setOriginalSubjectCategory(mOriginalSubjectCategory);
        mApplyInfo.setOriginalSubject(mOriginalSubject);
        mApplyInfo.setOriginalEduType(mOriginalEduType);
        mApplyInfo.setRvoriginalDiplomaNo(mRvoriginalDiplomaNoCv.getContent());
        mApplyInfo.setOrginialDegreeEvidenceNo(mOrginialDegreeEvidenceNoCv.getContent());
        mApplyInfo.setOriginalDegreeName(mOriginalDegreeNameCv.getContent());

        mApplyInfo.setRemark(mRemarkCv.getContent());
        mApplyInfo.setOriginalSpecialty(mOriginalspecialtyCv.getContent());
        mApplyInfo.setOriginalDegreeCredentialNo(mApplyInfo.getCredentialNo());


        // With the box unchecked, introducer fields are saved as empty strings even if the hidden
        // rows still hold text.
        if(mCheckBox.isChecked()){
            mApplyInfo.setIntroducerName(mIntroducerNameCv.getContent());
            mApplyInfo.setIntroducerSno(mIntroducerSnoCv.getContent());
            mApplyInfo.setIntroducerPhone(mIntroducerPhoneCv.getContent());
        }else{
            mApplyInfo.setIntroducerName("");
            mApplyInfo.setIntroducerSno("");
            mApplyInfo.setIntroducerPhone("");
        }

        // When there was no shared bean, the edited data stays only in this fragment's mApplyInfo.
        if (resgisterInfo != null) {
            resgisterInfo.setResult(mApplyInfo);
        }
    }

    /**
     * 判断控件是否都填写了信息
     */
    public boolean isCanSubmit() {

        // Checks run in screen order and stop at the first empty field, so the user sees one toast
        // at a time; they look at the displayed labels, not the stored codes.
        if ("".equals(mDegreeCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_degree));
            return false;
        }

        if ("".equals(mGraduateFromCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_graduate_from));
            return false;
        }

        if ("".equals(mGraduateCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_graduate));
            return false;
        }
        // Original qualification rows are required only for level group "2", the same condition
        // that makes them visible in onVisible.
        if("2".equals(mSpecialtyLevelGroup)){
            if ("".equals(mOrginialDegreeEvidenceCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_orginial_degree_evidence));
                return false;
            }
            if ("".equals(mOrginialDegreeEvidenceNoCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_orginial_degree_evidence_no));
                return false;
            }
            if ("".equals(mOriginalspecialtyCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_original_specialty));
                return false;
            }
            if ("".equals(mOriginalSubjectCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_original_subject));
                return false;
            }
            if ("".equals(mOriginalSubjectCategoryCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_original_subject_category));
                return false;
            }
            if ("".equals(mOriginalEduTypeCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_original_edu_type));
                return false;
            }
            if ("".equals(mRvoriginalDiplomaNoCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_rvoriginal_diploma_no));
                return false;
            }
            if ("".equals(mOriginalDegreeNameCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_original_degree_name));
                return false;
            }
        }

        // Introducer details are required only while the checkbox is checked.
        if(mCheckBox.isChecked()){
            if ("".equals(mIntroducerNameCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_introducer_name));
                return false;
            }

            if ("".equals(mIntroducerSnoCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_introducer_sno));
                return false;
            }

            if ("".equals(mIntroducerPhoneCv.getContent())) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_hint_introducer_phone));
                return false;
            }
        }

        return true;
    }

    /**
     * 将数据显示在UI界面上
     */
    private void setApplyInfo() {
        // Stored codes are copied into the fields first, because the label lookups further down
        // read these fields.
        mIsGraduateFromCrtvu = mApplyInfo.getIsGraduateFromCrtvu();
        mDegree = mApplyInfo.getDegree();
        mGraduateFrom = mApplyInfo.getGraduateFrom();

        // The date text is rebuilt only when a year is stored; otherwise mGraduate keeps its
        // earlier value.
        if (!TextUtils.isEmpty(mApplyInfo.getGraduateYear())) {
            mGraduate = mApplyInfo.getGraduateYear() + "-" + mApplyInfo.getGraduateMonth() + "-" + mApplyInfo.getGraduateDay();
        }
        // Fills the score rows in the same index order saveApplyInfo reads them, so slot 1 always
        // goes with the first row.
        LinearLayout layout = mEntrancescoreCv.getContentLayout();
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                LinearLayout temp = (LinearLayout) layout.getChildAt(i);
                if (temp == null)
                    return;
                EditText editText = (EditText) temp.findViewById(R.id.et_core);
                if (editText == null)
                    return;
                if (i == 0) {
                    editText.setText(mApplyInfo.getEntrancescore1());
                }
                if (i == 1) {
                    editText.setText(mApplyInfo.getEntrancescore2());
                }
                if (i == 2) {
                    editText.setText(mApplyInfo.getEntrancescore3());
                }
            }
        }
        mEducationAndPoverty = mApplyInfo.getEducationAndPoverty();
        mOldIdentityType = mApplyInfo.getOldIdentityType();
        mOrginialDegreeEvidence = mApplyInfo.getOrginialDegreeEvidence();
        mOriginalSubject = mApplyInfo.getOriginalSubject();
        mOriginalSubjectCategory = mApplyInfo.getOriginalSubjectCategory();
        mOriginalEduType = mApplyInfo.getOriginalEduType();
        mRemark = mApplyInfo.getRemark();

        mGraduateFromCv.setContent(mGraduateFrom);
        mGraduateCv.setContent(mGraduate);
        mEducationAndPovertyCv.setContent("否");
        mRvoriginalDiplomaNoCv.setContent(mApplyInfo.getRvoriginalDiplomaNo());
        mOrginialDegreeEvidenceNoCv.setContent(mApplyInfo.getOrginialDegreeEvidenceNo());
        mOriginalDegreeNameCv.setContent(mApplyInfo.getOriginalDegreeName());

        mIntroducerNameCv.setContent(mApplyInfo.getIntroducerName());
        mIntroducerSnoCv.setContent(mApplyInfo.getIntroducerSno());
        mIntroducerPhoneCv.setContent(mApplyInfo.getIntroducerPhone());

        mRemarkCv.setContent(mRemark);
        mOriginalspecialtyCv.setContent(mApplyInfo.getOriginalSpecialty());
        mOriginalDegreeCredentialNoCv.setContent(mApplyInfo.getCredentialNo());

        // An empty or "-1" code is mapped to "0" first, so the row always shows a real option
        // label.
        if (mApplyBasicsVoBean.getIsGraduateFromCrtvu() != null) {
            if (TextUtils.isEmpty(mIsGraduateFromCrtvu) || mIsGraduateFromCrtvu.equals("-1")) {
                mIsGraduateFromCrtvu = "0";
            }
            mIsGraduateFromCrtvuCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getIsGraduateFromCrtvu(), mIsGraduateFromCrtvu));
        }

        // The degree label is found by level group and then by code; with no match the row keeps
        // its previous text.
        for (Map.Entry<String, Map<String, String>> entry : mApplyBasicsVoBean.getDegree().entrySet()) {
            if (entry.getKey().equals(mSpecialtyLevelGroup)) {

                for (Map.Entry<String, String> entry1 : entry.getValue().entrySet()) {

                    if (entry1.getKey().equals(mDegree)) {
                        mDegreeCv.setContent(entry1.getValue());
                        break;
                    }
                }
            }
        }

        if (mApplyBasicsVoBean.getOldIdentityType() != null) {
            mOldIdentityTypeCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getOldIdentityType(), mOldIdentityType));
        }

        if (mApplyBasicsVoBean.getOrginialDegreeEvidence() != null) {
            mOrginialDegreeEvidenceCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getOrginialDegreeEvidence(), mOrginialDegreeEvidence));
        }
        if (mApplyBasicsVoBean.getOriginalSubject() != null) {
            mOriginalSubjectCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getOriginalSubject(), mOriginalSubject));
        }
        // The category label depends on both the subject code and the category code, the same
        // nesting the picker in onClick uses.
        for (Map.Entry<String, Map<String, String>> entry : mApplyBasicsVoBean.getOriginalSubjectCategory().entrySet()) {
            if (entry.getKey().equals(mOriginalSubject)) {
                for (Map.Entry<String, String> entry1 : entry.getValue().entrySet()) {
                    if (entry1.getKey().equals(mOriginalSubjectCategory)) {
                        mOriginalSubjectCategoryCv.setContent(entry1.getValue());
                        break;
                    }
                }
            }
        }

        if (mApplyBasicsVoBean.getOriginalEduType() != null) {
            mOriginalEduTypeCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getOriginalEduType(), mOriginalEduType));
        }


        // The box is unchecked only when all three introducer fields are empty. The rows are
        // hidden here explicitly, because setChecked on a box already in that state fires no
        // change callback.
        if(TextUtils.isEmpty(mApplyInfo.getIntroducerName()) && TextUtils.isEmpty(mApplyInfo.getIntroducerSno()) && TextUtils.isEmpty(mApplyInfo.getIntroducerPhone())){
            mCheckBox.setChecked(false);
            mIntroducerNameCv.setVisibility(View.GONE);
            mIntroducerSnoCv.setVisibility(View.GONE);
            mIntroducerPhoneCv.setVisibility(View.GONE);
        }else{
            mCheckBox.setChecked(true);
        }

        // Any status other than -1 or 0 locks the form; hints are cleared first so empty read-only
        // fields show nothing.
        if(applyStatus != -1 && applyStatus != 0){
            mIntroducerNameCv.getContentEditText().setHint("");
            mIntroducerSnoCv.getContentEditText().setHint("");
            mIntroducerPhoneCv.getContentEditText().setHint("");
            mRemarkCv.getContentEditText().setHint("");

            setViewEnabled(false);
        }
    }

    /**控件设置是否可以编辑
    */
    private void setViewEnabled(boolean isEnabled){
        // Disabling the checkbox keeps the introducer rows fixed in their current shown or hidden
        // state.
        mCheckBox.setEnabled(isEnabled);

        for(int i = 0; i < mLayout.getChildCount(); i ++){

            LinearLayout temp = (LinearLayout) mLayout.getChildAt(i);
            temp.setEnabled(isEnabled);

            // Each kind of row is locked differently: edit rows through their inner EditText with
            // id content, picker rows through setCanNav, and the score layout through the EditText
            // in each score row.
            if(temp instanceof ControllerEditView){
                EditText contentText = (EditText) temp.findViewById(R.id.content);
                if(contentText != null){
                    contentText.setEnabled(isEnabled);
                }
            }else if(temp instanceof ControllerTextView){
                ControllerTextView temp1 = (ControllerTextView) temp;
                temp1.setCanNav(false);
            }else if(temp instanceof CustomScoreLayout){
                LinearLayout scoreListLayout = (LinearLayout) temp.findViewById(R.id.contentText);
                // Every score row has to be a LinearLayout; a row without an et_core EditText is
                // skipped.
                for (int j = 0; j < scoreListLayout.getChildCount(); j++) {
                    LinearLayout temp2 = (LinearLayout) scoreListLayout.getChildAt(j);
                    EditText editText = (EditText) temp2.findViewById(R.id.et_core);
                    if (editText != null) {
                        editText.setEnabled(isEnabled);
                    }
                }
            }
        }
    }

}
