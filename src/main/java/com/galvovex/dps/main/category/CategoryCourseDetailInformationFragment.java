/*
 * Shows a course's details as read-only text: full name, code, subject, organization, category,
 * start time and description. onCreateView inflates the layout, copies the arguments into string
 * fields, binds the seven TextViews, then writes each non-empty field into its view; nothing is
 * fetched or updated afterwards.
 */
package com.galvovex.dps.main.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.founderreader.R;

/**
 * Expects a Bundle with the string keys fullName, courseCode, subject, organization, category,
 * startTime and description; a missing key leaves its view showing the layout's default text.
 */
public class CategoryCourseDetailInformationFragment extends Fragment {
    private TextView courseName;
    private TextView courseCode;
    private TextView courseSubject;
    private TextView courseOrganization;
    private TextView courseCategory;
    private TextView startTime;
    private TextView courseDescription;

    private String fullName;
    private String code;
    private String subject;
    private String organization;
    private String category;
    /**
     * Holds the "startTime" argument as text; it is shown without any parsing or formatting.
     */
    private String time;
    private String description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_detail_information, null);
        // Arguments are read and views are bound before initData, which writes the fields into the
        // views.
        getArgumentsData();
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        courseName = (TextView) view.findViewById(R.id.course_full_name_content);
        courseCode = (TextView) view.findViewById(R.id.course_code_content);
        courseSubject = (TextView) view.findViewById(R.id.course_subject_content);
        courseOrganization = (TextView) view.findViewById(R.id.course_organization_content);
        courseCategory = (TextView) view.findViewById(R.id.course_category_content);
        startTime = (TextView) view.findViewById(R.id.course_time_content);
        courseDescription = (TextView) view.findViewById(R.id.course_abstract_content);
    }

    /**
     * A null value leaves its field null; an empty string is stored but then skipped by initData.
     */
    private void getArgumentsData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.getString("fullName") != null) {
                fullName = bundle.getString("fullName");
            }
            if (bundle.getString("courseCode") != null) {
                code = bundle.getString("courseCode");
            }
            if (bundle.getString("subject") != null) {
                subject = bundle.getString("subject");
            }
            if (bundle.getString("organization") != null) {
                organization = bundle.getString("organization");
            }
            if (bundle.getString("category") != null) {
                category = bundle.getString("category");
            }
            if (bundle.getString("startTime") != null) {
                time = bundle.getString("startTime");
            }
            if (bundle.getString("description") != null) {
                description = bundle.getString("description");
            }
        }
    }

    /**
     * TextUtils.isEmpty rejects both null and empty strings, so in either case the view keeps its
     * layout text.
     */
    private void initData() {
        if (!TextUtils.isEmpty(fullName)) {
            courseName.setText(fullName);
        }
        if (!TextUtils.isEmpty(code)) {
            courseCode.setText(code);
        }
        if (!TextUtils.isEmpty(subject)) {
            courseSubject.setText(subject);
        }
        if (!TextUtils.isEmpty(organization)) {
            courseOrganization.setText(organization);
        }
        if (!TextUtils.isEmpty(category)) {
            courseCategory.setText(category);
        }
        if (!TextUtils.isEmpty(time)) {
            startTime.setText(time);
        }

        if (!TextUtils.isEmpty(description)) {
            courseDescription.setText(description);
        }
    }
}
