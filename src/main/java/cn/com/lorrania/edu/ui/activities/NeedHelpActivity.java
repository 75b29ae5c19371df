package cn.com.lorrania.edu.ui.activities;

/**
 * “需要帮助”：原手机号收不到验证码时改用姓名和身份证核验（UpdatePhoneInfoActivity），
 * 同样读 "uiType"，同样以请求码 100 回传 isClose 和 phone。
 */
public class NeedHelpActivity extends UpdatePhoneInfoActivity {
}
