package cn.com.lorrania.edu.ui.fragments;

/**
 * 选题页（PaperOptionActivity）的自拟题目输入：与 PaperInfoActivity 的自拟题目页是同一页（FragmentPaperCustom）。
 */
public class FragmentPaperCustomEdit extends FragmentPaperCustom {
}
