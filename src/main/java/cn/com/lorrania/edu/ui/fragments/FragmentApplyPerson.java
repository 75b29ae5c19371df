/*
 * Drives the person section of an application form: identity fields come from the member record
 * saved in SPUtil, earlier answers come from the shared registration in Constants.APPLYINFO, and
 * option lists come from Constants.BASICSINFO or from organization lists the presenter loads.
 * Picks made in action-sheet dialogs are kept twice, as a key in a string field and as display
 * text in the view. The work unit is chosen in two levels: the first-level list is requested in
 * initView, picking an item requests its second-level list, and getSubordinateUnitSuccess stores
 * each result by the view id it was requested for. isCanSubmit checks the visible text and
 * saveApplyInfo copies keys and text into the ApplyInfoBean.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.ApplyBasicsVoBean;
import cn.com.lorrania.edu.module.ApplyInfoBean;
import cn.com.lorrania.edu.module.ApplyOrgnazationBean;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;
import cn.com.lorrania.edu.module.CityAreaBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.FragmentApplyPresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.FilterUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SoftKeyboardUtils;
import cn.com.lorrania.edu.view.FragmentApplyView;
import cn.com.lorrania.edu.widget.ControllerEditView;
import cn.com.lorrania.edu.widget.ControllerTextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
 * 报名信息提交Fragment界面
 */
public class FragmentApplyPerson extends BaseFragment<FragmentApplyPresenter> implements FragmentApplyView, View
        .OnClickListener {

    /**
     * Row views bound by ButterKnife in onCreateView; every method below reads or writes them, so
     * none of them may run before that binding.
     */
    @BindView(R.id.cv_student_name)
    ControllerEditView   mStudentNameCv;
    @BindView(R.id.cv_gender)
    ControllerTextView   mGenderCv;
    @BindView(R.id.cv_credential_no)
    ControllerEditView   mCredentialNoCv;
    @BindView(R.id.cv_birthday)
    ControllerTextView   mBirthdayCv;
    @BindView(R.id.cv_mobile_phone)
    ControllerEditView   mMobilePhoneCv;
    /**
     * First-level work unit; its pick decides which list the second-level row mWorkUnit2Cv offers.
     */
    @BindView(R.id.cv_work_unit1)
    ControllerTextView   mWorkUnit1Cv;
    @BindView(R.id.cv_work_unit2)
    ControllerTextView   mWorkUnit2Cv;
    /**
     * Free-text work unit rows, limited to emoji-free input and 60 characters in initFilter.
     */
    @BindView(R.id.cv_work_unit3)
    ControllerEditView   mWorkUnit3Cv;
    @BindView(R.id.cv_work_unit4)
    ControllerEditView   mWorkUnit4Cv;
    @BindView(R.id.cv_army_entry_time)
    ControllerTextView   mArmyEntryTimeCv;
    @BindView(R.id.cv_specialty_level_group)
    ControllerTextView   mSpecialtyLevelGroupCv;
    @BindView(R.id.cv_specialty)
    ControllerTextView   mSpecialtyCv;
    /**
     * Container whose direct children setViewEnabled walks to lock the form.
     */
    @BindView(R.id.ll_layout)
    LinearLayout         mLayout;
    /**
     * Handle returned by ButterKnife.bind in onCreateView.
     */
    private Unbinder             unbinder;
    //学生姓名
    private String               mStudentName = "";
    //性别
    private String               mGender = "-1";
    //证件号
    private String               mCredentialNo = "";
    //生日
    private String               mBirthday = "";
    //手机号
    private String               mMobilePhone = "";
    //工作单位二级组织id
    private String               mOrgId = "";
    //组别
    private String               mSpecialtyLevelGroup = "-1";
    //专业
    private String               mSpecialty = "-1";
    //入伍时间
    private String               mArmyEntryTime = "";

    /**
     * Formats picked dates as yyyy-MM-dd, the same shape setApplyInfo builds for the birthday and
     * saveApplyInfo splits on "-".
     */
    private DateFormat          dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    //基础信息的公共bean
    private ApplyBasicsVoBean   mApplyBasicsVoBean;
    //只记录部分信息的类
    private ApplyInfoBean       mApplyInfo;
    /**
     * Same object as Constants.APPLYINFO, so the write-back in saveApplyInfo is seen by anything
     * else reading that constant.
     */
    private ApplyResgisterInfoBean resgisterInfo;
    /**
     * Stays -1 when no registration is loaded; setApplyInfo runs only when it is not -1, and any
     * value other than -1 or 0 locks the form.
     */
    private int                 applyStatus = -1;
    /**
     * First-level organizations, null until the request from initView returns; onClick shows a
     * loading toast while it is null.
     */
    private List<ApplyOrgnazationBean> mApplyOrgnazationBeanDepartment;
    /**
     * Second-level organizations for the chosen first level; reset to null on every first-level
     * pick until the new request returns.
     */
    private List<ApplyOrgnazationBean>   mApplyOrgnazationBeanDivision;
    private boolean            mIsShow   =true;

    /**
     * The presenter gets this fragment as its view, so its results come back through
     * getSubordinateUnitSuccess and getCityAreaListSuccess.
     */
    @Override protected FragmentApplyPresenter createPresenter() {
        return new FragmentApplyPresenter(this);
    }

    /**
     * Inflates without a parent and binds the annotated rows to the inflated tree.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View mView = inflater.inflate(R.layout.fragment_apply_person, null);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override protected void initView() {

        // Gender, group and specialty option maps, and their display lookup, come from this shared
        // bean.
        mApplyBasicsVoBean = Constants.BASICSINFO;
        resgisterInfo = Constants.APPLYINFO;
        if (resgisterInfo != null) {
            applyStatus = resgisterInfo.getStatus();
        }
        // Falls back to an empty bean so the setters in saveApplyInfo and the group comparison in
        // the dialog always have an object.
        if (resgisterInfo != null && resgisterInfo.getResult() != null) {
            mApplyInfo = resgisterInfo.getResult();
        } else {
            mApplyInfo = new ApplyInfoBean();
        }

        // Order matters: the credential watcher is attached before initDefault fills the rows, and
        // setApplyInfo runs last so saved answers replace the member defaults for name and ID
        // number.
        initFilter();
        initListener();
        initDefault();

        if (applyStatus != -1) {
            setApplyInfo();
        }
        // An empty parent id asks for the top level; tagging it cv_work_unit1 makes the callback
        // store the result as the first-level list.
        basePresenter.getSubordinateUnit("", R.id.cv_work_unit1);

    }

    /**
     * Name input drops special characters, emoji and spaces; the ID row allows only what
     * filterCredentialNo accepts.
     */
    private void initFilter() {
        mStudentNameCv.getContentEditText()
                .setFilters(new InputFilter[] { FilterUtils.filterSpecialAndEmojiAndSpace});
        mWorkUnit3Cv.getContentEditText().setFilters(new InputFilter[] { FilterUtils.filterEmoji});
        mWorkUnit4Cv.getContentEditText().setFilters(new InputFilter[] { FilterUtils.filterEmoji});
        mCredentialNoCv.getContentEditText()
                .setFilters(new InputFilter[] { FilterUtils.filterCredentialNo});

        mWorkUnit3Cv.setLengthFilters(60);
        mWorkUnit4Cv.setLengthFilters(60);

    }

    /**
     * Text rows open pickers through onClick; the credential row instead keeps the birthday in
     * step with its text.
     */
    private void initListener() {
        mGenderCv.setOnClickListener(this);
        mBirthdayCv.setOnClickListener(this);
        mArmyEntryTimeCv.setOnClickListener(this);
        mWorkUnit2Cv.setOnClickListener(this);
        mSpecialtyLevelGroupCv.setOnClickListener(this);
        mSpecialtyCv.setOnClickListener(this);
        mWorkUnit1Cv.setOnClickListener(this);
        mWorkUnit2Cv.setOnClickListener(this);
        mCredentialNoCv.getContentEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a number that passes IdCardUtils.check yields a birthday; for example a
                // birthday part of 19900315 becomes 1990-03-15. The substring calls need at least
                // 8 characters.
                if (IdCardUtils.check(mCredentialNoCv.getContent())) {
                    mBirthday = IdCardUtils.getBirthDayPart(mCredentialNoCv.getContent());
                    //拼接单格式的日期
                    if (!TextUtils.isEmpty(mBirthday)) {
                        mBirthday = mBirthday.substring(0,4)+"-"+mBirthday.substring(4,6)+"-"+mBirthday.substring(6,8);
                        mBirthdayCv.setContent(mBirthday);
                    }

                } else {
                    // An ID number that does not pass the check empties the visible birthday.
                    mBirthdayCv.setContent("");
                }
            }
        });
    }

    /**
     * 设置部分的默认值：根据规则不可修改的
     */
    private void initDefault() {
        // Birthday has no picker because it follows the ID number; name, phone and ID number are
        // locked because they come from the member record.
        mBirthdayCv.setCanNav(false);
        mMobilePhoneCv.getContentEditText().setEnabled(false);
        mCredentialNoCv.getContentEditText().setEnabled(false);
        mStudentNameCv.getContentEditText().setEnabled(false);

        //显示本地保存的用户信息
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            mMobilePhone = memberBean.getMobilePhone();
            mCredentialNo = memberBean.getIdCard();
            mStudentName = memberBean.getMemberName();
        }

        mMobilePhoneCv.setContent(mMobilePhone);
        mCredentialNoCv.setContent(mCredentialNo);
        mStudentNameCv.setContent(mStudentName);

    }

    /**
     * City areas are not used by this form, so the callback does nothing.
     */
    @Override public void getCityAreaListSuccess(List<CityAreaBean> cityAreaList) {

    }

    /**
     * A null result is dropped, so the matching list stays as it was and clicks on that row keep
     * showing the loading toast.
     */
    @Override public void getSubordinateUnitSuccess(List<ApplyOrgnazationBean> orgnazationBeans, int resId) {
        if (orgnazationBeans == null) {
            return;
        }
        // Results tagged cv_work_unit1 are first-level; any other tag, in practice cv_work_unit2,
        // fills the second-level list.
        if (resId == R.id.cv_work_unit1) {
            mApplyOrgnazationBeanDepartment = orgnazationBeans;
        } else {
            mApplyOrgnazationBeanDivision = orgnazationBeans;
        }
    }


    @Override public void onClick(View view) {
        // Each branch hides the soft keyboard first so it does not cover the action sheet.
        if (view.getId() == R.id.cv_gender) { //性别
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getGender() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getGender(), R.id.cv_gender);
            }
        } else if (view.getId() == R.id.cv_nation) { //民族
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getNation() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getNation(), R.id.cv_nation);
            }
        } else if (view.getId() == R.id.cv_marital_type) { //婚姻状况
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getMaritalType() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getMaritalType(), R.id.cv_marital_type);
            }
        } else if (view.getId() == R.id.cv_distribution) { //户籍
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getDistribution() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getDistribution(), R.id.cv_distribution);
            }
        } else if (view.getId() == R.id.cv_ancestral_native_type) { //籍贯
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getAncestralNativeType() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getAncestralNativeType(),
                        R.id.cv_ancestral_native_type);
            }
        } else if (view.getId() == R.id.cv_tuition_source) { //学费来源
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getTuitionSource() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getTuitionSource(), R.id.cv_tuition_source);
            }
        } else if (view.getId() == R.id.cv_work_unit1) { //工作单位部
            SoftKeyboardUtils.hide(getActivity());
            // Still null while the first request from initView is pending.
            if(mApplyOrgnazationBeanDepartment==null){
                MyToastUtil.showShort("数据加载中，请稍后");
                return;
            }
            showActionSheetDialog(mApplyOrgnazationBeanDepartment, R.id.cv_work_unit1);
        } else if (view.getId() == R.id.cv_work_unit2) {//工作单位部队
            SoftKeyboardUtils.hide(getActivity());
            // Null until a first level has been picked (or restored in setApplyInfo) and its
            // second-level request has returned.
            if(mApplyOrgnazationBeanDivision==null){
                MyToastUtil.showShort("数据加载中，请稍后");
                return;
            }
            showActionSheetDialog(mApplyOrgnazationBeanDivision, R.id.cv_work_unit2);
        } else if (view.getId() == R.id.cv_specialty_level_group) { //组别
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getSpecialtyLevelGroup() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getSpecialtyLevelGroup(),
                        R.id.cv_specialty_level_group);
            }
        } else if (view.getId() == R.id.cv_specialty) { //专业
            // Specialty options are grouped by group key, so the dialog offers only the
            // specialties of the chosen group.
            SoftKeyboardUtils.hide(getActivity());
            //根据已选的组别匹配出对应的专业
            for (Map.Entry<String, Map<String, String>> mapEntry : mApplyBasicsVoBean.getSpecialty()
                    .entrySet()) {
                // When no key equals mSpecialtyLevelGroup, for example while it is still "-1"
                // before any group is picked, no dialog opens.
                if (mapEntry.getKey().equals(mSpecialtyLevelGroup)) {
                    showActionSheetDialog(mapEntry.getValue(), R.id.cv_specialty);
                    break;
                }
            }

        } else if (view.getId() == R.id.cv_army_entry_time) { //入伍时间==工作时间
            SoftKeyboardUtils.hide(getActivity());
            // Uses the date picker with the army entry flag, so the chosen date goes into
            // mArmyEntryTime and its row.
            setBirthday(R.id.cv_army_entry_time);
            showToast("工作时间即入伍时间");

        }
    }

    /**
     * 选择日期（生日或入伍时间）
     */
    private void setBirthday(final int flag) {
        // Picker range runs from 1 January 1900 (Calendar months start at 0) up to the current
        // moment.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        //时间选择器
        TimePickerBuilder pvTimeB = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The flag picks which field receives the date; both are stored as yyyy-MM-dd text
                // from dateFormat.
                if (flag == R.id.cv_birthday) {
                    FragmentApplyPerson.this.mBirthday = TimeUtils.date2String(date, dateFormat);
                    mBirthdayCv.setContent(mBirthday);
                } else if (flag == R.id.cv_army_entry_time) {
                    FragmentApplyPerson.this.mArmyEntryTime = TimeUtils.date2String(date, dateFormat);
                    mArmyEntryTimeCv.setContent(mArmyEntryTime);
                }

            }
        });
        // Only year, month and day columns are shown, and the picker opens on today's date.
        pvTimeB.setType(new boolean[] { true, true, true, false, false, false }).setLabel("年", "月", "日",
                "时", "分", "秒").setDate(endDate).setRangDate(startDate, endDate).build().show();

    }

    /**
     * 性别、组别、专业
     */
    private void showActionSheetDialog(final Map<String, String> mapValue, final int flag) {
        // key and value are parallel lists indexed by dialog position. Entries keyed "-1" are
        // skipped, so {-1: placeholder, 1: A, 2: B} gives positions 0 and 1 mapped to keys 1 and
        // 2, in the map's iteration order.
        final List<String> key = new ArrayList<>();
        final List<String> value = new ArrayList<>();
        ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();
        for (Map.Entry<String, String> mapEntry : mapValue.entrySet()) {
            if (!mapEntry.getKey().equals("-1")) {
                key.add(mapEntry.getKey());
                value.add(mapEntry.getValue());
                mMenuItems.add(new DialogMenuItem(mapEntry.getValue(), 0));
            }

        }
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), mMenuItems, null);
        dialog.title("==请选择==").titleTextSize_SP(18f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gender stores the key, which isCanSubmit later compares with the gender derived
                // from the ID number.
                if (flag == R.id.cv_gender) {
                    FragmentApplyPerson.this.mGender = key.get(position);
                    mGenderCv.setContent(value.get(position));
                } else if (flag == R.id.cv_specialty_level_group) {
                    FragmentApplyPerson.this.mSpecialtyLevelGroup =key.get(position);
                    mSpecialtyLevelGroupCv.setContent(value.get(position));
                    //是否修改了组别
                    if (!mSpecialtyLevelGroup.equals(mApplyInfo.getSpecialtyLevelGroup())) {
                        mApplyInfo.setSpecialtyLevelGroup(mSpecialtyLevelGroup);
                        //清除原有的专业
                        mSpecialty = "-1";
                        mSpecialtyCv.setContent("");
                    }
                } else if (flag == R.id.cv_specialty) {
                    FragmentApplyPerson.this.mSpecialty = key.get(position);
                    mSpecialtyCv.setContent(value.get(position));
                }

                dialog.dismiss();
            }
        });
    }
    /**
     * 工作单位
     */
    private void showActionSheetDialog(final List<ApplyOrgnazationBean> list, final int flag) {
        // Organization ids and names are parallel lists indexed by dialog position.
        final List<String> id = new ArrayList<>();
        final List<String> orgnazationNames = new ArrayList<>();
        ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();
        for (int m = 0; m < list.size(); m++) {
            ApplyOrgnazationBean applyOrgnazationBean = list.get(m);
            id.add(applyOrgnazationBean.getId());
            orgnazationNames.add(applyOrgnazationBean.getOrgnazationName());
            mMenuItems.add(new DialogMenuItem(applyOrgnazationBean.getOrgnazationName(), 0));

        }
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), mMenuItems, null);
        dialog.title("==请选择==").titleTextSize_SP(16f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id1) {
                //标识 联动选项框为false
                mIsShow = false;
                // A new first-level pick voids the second level: its list, mOrgId and its text are
                // cleared, and its list is requested again for the chosen id.
                if (flag == R.id.cv_work_unit1) {
                    mWorkUnit1Cv.setContent(orgnazationNames.get(position));
                    mWorkUnit1Cv.clearFocus();
                    mApplyOrgnazationBeanDivision = null;
                    mOrgId = "";
                    mWorkUnit2Cv.setContent("");
                    basePresenter.getSubordinateUnit(id.get(position), R.id.cv_work_unit2);
                } else if (flag == R.id.cv_work_unit2) {
                    // Only a second-level pick sets mOrgId, so with just a first level chosen it
                    // stays empty.
                    mOrgId = id.get(position);
                    mWorkUnit2Cv.setContent(orgnazationNames.get(position));
                    mWorkUnit2Cv.clearFocus();
                }


                dialog.dismiss();
            }
        });

    }

    /**
     * 从EditText中保存报名信息
     */
    public void saveApplyInfo() {

        //1.1根据证件号解析生日
        if (IdCardUtils.check(mCredentialNoCv.getContent())) {
            // Derives the birthday from the current ID number once more before saving, with the
            // same 8-character to yyyy-MM-dd step as the watcher.
            mBirthday = IdCardUtils.getBirthDayPart(mCredentialNoCv.getContent());
            //拼接单格式的日期
            if (!TextUtils.isEmpty(mBirthday)) {
                mBirthday = mBirthday.substring(0,4)+"-"+mBirthday.substring(4,6)+"-"+mBirthday.substring(6,8);
                mBirthdayCv.setContent(mBirthday);
            }

        }
        //1.2保存报名信息
        mApplyInfo.setStudentName(mStudentNameCv.getContent());
        // Gender, group and specialty are saved as keys, while names and work units are saved as
        // the text shown in their rows.
        mApplyInfo.setGender(mGender);
        mApplyInfo.setCredentialNo(mCredentialNoCv.getContent());
        //生日
        try{
            // Splits a date such as 1990-03-15 into 1990, 03 and 15. Any other shape leaves the
            // earlier parts in mApplyInfo, and exceptions here are dropped, so saving continues.
            if (mBirthday != null && !"".equals(mBirthday)) {
                if (mBirthday.split("-") != null && mBirthday.split("-").length == 3) {
                    String[] array = mBirthday.split("-");
                    mApplyInfo.setBirthdayYear(array[0]);
                    mApplyInfo.setBirthdayMonth(array[1]);
                    mApplyInfo.setBirthdayDay(array[2]);
                }
            }
        }catch (Exception e){
        }

        mApplyInfo.setMobilePhone(mMobilePhoneCv.getContent());
        // Work unit names come from the rows; mOrgId carries the id of the second-level pick.
        mApplyInfo.setWorkUnit1(mWorkUnit1Cv.getContent());
        mApplyInfo.setWorkUnit2(mWorkUnit2Cv.getContent());
        mApplyInfo.setOrgid(mOrgId);
        mApplyInfo.setSpecialtyLevelGroup(mSpecialtyLevelGroup);
        mApplyInfo.setSpecialty(mSpecialty);
        mApplyInfo.setWorkUnit3(mWorkUnit3Cv.getContent());
        mApplyInfo.setWorkUnit4(mWorkUnit4Cv.getContent());
        // The army entry time is saved as the row's yyyy-MM-dd text.
        mApplyInfo.setArmyEntryTime(mArmyEntryTimeCv.getContent());
        // Puts the edited bean into the shared registration; with no registration loaded the
        // answers stay only in mApplyInfo.
        if (resgisterInfo != null) {
            resgisterInfo.setResult(mApplyInfo);
        }
    }

    /**
     * 判断是否可以提交报名信息
     */
    public boolean isCanSubmit() {
        // Checks run in a fixed order and stop at the first failure, which shows its hint toast
        // and returns false. Most checks test the visible row text, not the stored keys.
        if ("".equals(mSpecialtyLevelGroupCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_specialty_level_group));
            return false;
        }

        if ("".equals(mSpecialtyCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_specialty));
            return false;
        }

        if ("".equals(mStudentNameCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_student_name));
            return false;
        }

        if ("".equals(mCredentialNoCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_credential_no));
            return false;
        }

        // A non-empty ID number must also pass IdCardUtils.check.
        if(!IdCardUtils.check(mCredentialNoCv.getContent())){
            MyToastUtil.showShort(getContext().getString(R.string.apply_check_credential_no));
            return false;
        }

        if ("".equals(mGenderCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_gender));
            return false;
        }

        // The gender derived from the ID number must equal the chosen gender key, so gender option
        // keys must use the same values IdCardUtils.getGender returns.
        if(!IdCardUtils.getGender(mCredentialNoCv.getContent()).equals(mGender)){
            MyToastUtil.showShort(getContext().getString(R.string.apply_check_gender));
            return false;
        }

        if ("".equals(mWorkUnit1Cv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_work_unit1));
            return false;
        }
        if ("".equals(mWorkUnit2Cv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_work_unit2));
            return false;
        }
        // Birthday and the free-text work units 3 and 4 are not checked; the birthday follows from
        // the ID number.
        if ("".equals(mArmyEntryTimeCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_army_entry_time));
            return false;
        }

        return true;
    }

    private void setApplyInfo() {
        //明细信息
        mStudentName = mApplyInfo.getStudentName();
        mGender = mApplyInfo.getGender();
        mCredentialNo = mApplyInfo.getCredentialNo();
        mBirthday = mApplyInfo.getBirthdayYear() + "-" + mApplyInfo.getBirthdayMonth()+"-"+mApplyInfo.getBirthdayDay();
        mSpecialtyLevelGroup = mApplyInfo.getSpecialtyLevelGroup();
        mSpecialty = mApplyInfo.getSpecialty();
        mOrgId = mApplyInfo.getOrgid();

        mStudentNameCv.setContent(mStudentName);
        mCredentialNoCv.setContent(mCredentialNo);
        mBirthdayCv.setContent(mBirthday);
        // The phone number comes from the member record read in initDefault, not from the saved
        // registration.
        mMobilePhoneCv.setContent(mMobilePhone);
        mWorkUnit1Cv.setContent(mApplyInfo.getWorkUnit1());
        mWorkUnit2Cv.setContent(mApplyInfo.getWorkUnit2());
        mArmyEntryTimeCv.setContent(mApplyInfo.getArmyEntryTime());
        mWorkUnit3Cv.setContent(mApplyInfo.getWorkUnit3());
        mWorkUnit4Cv.setContent(mApplyInfo.getWorkUnit4());

        // Option rows store keys, so their display text is looked up in the basics bean.
        if (mApplyBasicsVoBean.getGender() != null) {
            mGenderCv.setContent(
                    mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getGender(), mGender));
        }

        if (mApplyBasicsVoBean.getSpecialtyLevelGroup() != null) {
            mSpecialtyLevelGroupCv.setContent(mApplyBasicsVoBean.getDisplayInfo(
                    mApplyBasicsVoBean.getSpecialtyLevelGroup(), mSpecialtyLevelGroup));
        }

        // Two-step lookup: find the saved group's specialty map, then the saved specialty's
        // display text inside it.
        if (mApplyBasicsVoBean.getSpecialty() != null) {
            for (Map.Entry<String, Map<String, String>> mapEntry : mApplyBasicsVoBean.getSpecialty()
                    .entrySet()) {
                if (mapEntry.getKey().equals(mSpecialtyLevelGroup)) {
                    Map<String, String> value = mapEntry.getValue();
                    for (Map.Entry<String, String> m : value.entrySet()) {
                        if (m.getKey().equals(mSpecialty)) {
                            mSpecialtyCv.setContent(m.getValue());
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // Requests the second-level list for the saved first-level id, so the second-level dialog
        // works without picking the first level again.
        if (!TextUtils.isEmpty(mApplyInfo.getOrgLvl1Id())) {
            basePresenter.getSubordinateUnit(mApplyInfo.getOrgLvl1Id(), R.id.cv_work_unit2);
        }
        //状态不为-1或0时禁止编辑
        if (applyStatus != -1 && applyStatus != 0) {

            // Statuses other than -1 and 0 lock the form, e.g. status 1 is read-only while status
            // 0 stays editable; the hint on work unit 4 is cleared so an empty locked row shows
            // nothing.
            mWorkUnit4Cv.getContentEditText().setHint("");
            setViewEnabled(false);
        }
    }

    private void setViewEnabled(boolean enable) {
        // Each direct child of mLayout is treated as a LinearLayout row. For edit rows the inner
        // EditText with id content takes the enable flag; text rows always lose their navigation,
        // whatever the flag.
        for (int k = 0; k < mLayout.getChildCount(); k++) {
            LinearLayout v = ((LinearLayout) mLayout.getChildAt(k));
            v.setEnabled(enable);
            if (v instanceof ControllerEditView) {
                EditText mEditText = ((EditText) v.findViewById(R.id.content));
                if (mEditText != null) {
                    mEditText.setEnabled(enable);
                }
            } else if (v instanceof ControllerTextView) {
                ((ControllerTextView) v).setCanNav(false);
            }
        }
    }


}
