/*
 * Builds the HTML for an exam question. It loads a template through ResourceReader and replaces
 * its underscore-wrapped placeholders with the question's index, content, category, difficulty,
 * option table, user answer, standard answer, analysis and sub questions. getViewContent fills
 * every placeholder, while getQstContent, getSubQstContent and getQstAnswerAndAnalysis fill the
 * smaller sets their templates use. The mode argument decides which answer marks an option as
 * chosen, whether rows call the page's select functions, and whether the user's answer block
 * appears. The count set through setCurrentQuestionNum decides whether an index is printed, and
 * every result passes through resetImageSize so images do not exceed the screen width.
 */
package com.galvovex.mobile.study.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.galvovex.mobile.study.entity.Option;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.ui.PaperExamActivity;

import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 试题的布局工具
 *
 */
public class QstTemplateUtils {

    /**
     * Used to read templates, to reach the window service for the screen width and to read the
     * display density.
     */
    private Context context;
    // 当前试题的个数
    private long questionNum;

    public QstTemplateUtils(Context context) {
        this.context = context;
    }

    /**
     * Only a value above 1 makes the content methods print an order index; with a single question
     * the index is left blank.
     */
    public void setCurrentQuestionNum(long questionNum) {
        this.questionNum = questionNum;
    }

    /**
     * 获取显示的试题
     *
     * @param qst
     * @return
     */
    public String getViewContent(Question qst, int mode, int fontsize) {
        // Example: with a count of 5 and order id 3 the index becomes "3."; with a count of 1 it
        // stays empty.
        String orders = "";
        String categoryName = "";
        String difficName = "";
        String html = getTemplateContent("tpl_view.html");
        if (questionNum > 1) {
            orders = null2Str(qst.getOrderid() + ".");
        }
        categoryName = null2Str(qst.getCategoryNmae());
        difficName = null2Str(qst.getDifficultName());
        // replaceAll reads the placeholder as a regex, which matches it literally since it has no
        // special characters; replace also swaps every occurrence, but as plain text.
        html = html.replaceAll("_qstIndex_", orders);
        html = html.replace("_content_", null2Str(qst.getContent()));
        html = html.replace("_category_", categoryName);
        html = html.replace("_difficult_", difficName);
        html = html.replaceAll("_fontsize_", fontsize + "");
        // The options are rendered as a top-level table (sub false), so icon ids carry no
        // question-id prefix.
        html = html.replace("_options_", dealOptions(qst, mode, false));
        // The answer parts are filled after the options and the sub questions last, each step
        // working on the HTML returned by the one before.
        html = dealUserAnswer(qst, mode, html);
        html = dealAnswer(qst, html);
        html = dealAnalysis(qst, html);
        html = dealSubQuestions(qst, mode, html);
        return resetImageSize(html);
    }

    /**
     * For a question with subs, builds a numbered list of each sub's analysis, falling back to the
     * no-analysis text for empty ones; two subs where only the first has text give
     * "1、X<br/>2、暂无试题分析<br/>".
     */
    private String dealAnalysis(Question qst, String html) {
        if (qst.getHasSub() == 1) {
            String items = "";
            List<Question> subQsts = qst.getSubQuestions();
            for (int i = 0; i < subQsts.size(); i++) {
                String item = subQsts.get(i).getAnalysis();
                if (TextUtils.isEmpty(item)) {
                    item = "暂无试题分析";
                }
                items = items + (i + 1) + ("、" + item + "<br/>");
            }
            html = html.replace("_analysis_", items);
        } else {
            String analysis = null2Str(qst.getAnalysis());
            if (TextUtils.isEmpty(analysis)) {
                analysis = "暂无试题分析";
            }
            html = html.replace("_analysis_", analysis);
        }
        return html;
    }

    /**
     * Appends every sub question's content and its option table inside one sub-question div; with
     * an empty list the placeholder is simply removed.
     */
    private String dealSubQuestions(Question qst, int mode, String html) {
        List<Question> subQuestions = qst.getSubQuestions();
        if (subQuestions.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("<div class='sub-question'>");
            for (Question sub : subQuestions) {
                // Each sub takes the parent's type, so dealOptions picks radio or checkbox rows to
                // match the parent.
                sub.setType(qst.getType());
                // "(n)&nbsp;" numbering is shown only when there is more than one sub.
                if (subQuestions.size() > 1)
                    sb.append("(" + sub.getOrderid() + ")" + "&nbsp;");
                sb.append(null2Str(sub.getContent()) + "<br/>");
                // Passing sub as true prefixes icon ids with the sub's question id, so several sub
                // tables in one page keep distinct ids.
                sb.append(dealOptions(sub, mode, true));
            }
            sb.append("</div>");
            html = html.replace("_sub_question_", sb.toString());
        } else {
            html = html.replaceAll("_sub_question_", "");
        }

        return html;
    }

    /**
     * Sub answers are listed as "1、answer<br/>" in list order; a plain question inserts its own
     * answer, with null turned into an empty string.
     */
    private String dealAnswer(Question qst, String html) {
        if (qst.getHasSub() == 1) {
            String items = "";
            List<Question> subQsts = qst.getSubQuestions();
            for (int i = 0; i < subQsts.size(); i++) {
                String item = subQsts.get(i).getAnswer();
                items = items + (i + 1) + ("、" + item + "<br/>");
            }
            html = html.replace("_standard_answer_", items);
        } else {
            String answer = null2Str(qst.getAnswer());
            html = html.replace("_standard_answer_", answer);
        }
        return html;
    }

    /**
     * 处理用户的答案部分
     *
     * @param qst
     * @return
     */
    private String dealUserAnswer(Question qst, int mode, String html) {
        // Only mode 2 renders the user's answer; every other mode removes the placeholder
        // entirely.
        if (mode == 2) {
            StringBuilder userAnswerHtml = new StringBuilder();
            userAnswerHtml
                    .append("<div id=\"user_answer\"><span class=\"label\">您的答案：</span>");
            if (qst.getHasSub() == 1) {
                List<Question> subQsts = qst.getSubQuestions();
                for (int i = 0; i < subQsts.size(); i++) {
                    String item = subQsts.get(i).getUserAnswer();
                    if (item != null) {
                        // User text is HTML-escaped before insertion, so typed markup shows as
                        // text.
                        item = TextUtils.htmlEncode(item);
                    }
                    userAnswerHtml.append((i + 1) + ("、" + item) + "<br/>");
                }

            } else {
                String userAnswer = qst.getUserAnswer();
                // A missing or empty answer becomes a message: the fill-in wording for type 4 and
                // the choice wording for any other type.
                if (userAnswer == null || "".equals(userAnswer)) {
                    // 4 为填空题
                    if (qst.getType() == 4) {
                        userAnswer = "您没有填写答案";
                    } else {
                        userAnswer = "您没有选择答案";
                    }
                }
                userAnswerHtml.append(TextUtils.htmlEncode(userAnswer));
                userAnswerHtml.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                // Fill-in answers get no right/wrong icon. For other types the icon needs an exact
                // string match, so "AC" against "AC" is right while "CA" is wrong.
                if (qst.getType() != 4) {
                    if (qst.getAnswer() != null
                            && qst.getAnswer().equals(qst.getUserAnswer())) {
                        userAnswerHtml
                                .append("<img src = '../../../image/exam_right_png' class='exam_result_icon'>");
                    } else {
                        userAnswerHtml
                                .append("<img src = '../../../image/exam_wrong_png' class='exam_result_icon'>");
                    }
                }
            }
            userAnswerHtml.append("</div>");
            html = html.replace("_user_answer_", userAnswerHtml.toString());
        } else {
            html = html.replaceAll("_user_answer_", "");
        }
        return html;
    }

    /**
     * Picks the answer that marks options as chosen: the user's in mode 0, none in mode 3 (the
     * index "-1" matches no option), and the standard answer in every other mode. Type 1 gets
     * radio rows, every other type gets checkbox rows, and modes 0 and 3 make the rows clickable.
     */
    private String dealOptions(Question qst, int mode, boolean sub) {
        String selectedOption = qst.getAnswer();
        if (mode == 0) {
            selectedOption = qst.getUserAnswer();
        } else if (mode == 3) {
            selectedOption = "-1";
        }
        Log.v("mobile study", "处理选项,默认选中的选项为：" + selectedOption);
        if (qst.getType() == 1) {
            if (mode == 3 || mode == 0) {
                if (sub) {
                    return generatorSubSingleOption(qst, selectedOption, true);
                } else {
                    return generatorSingleOption(qst, selectedOption, true);
                }
            } else {
                if (sub) {
                    return generatorSubSingleOption(qst, selectedOption, false);
                } else {
                    return generatorSingleOption(qst, selectedOption, false);
                }
            }
        } else {
            if (mode == 3 || mode == 0) {
                if (sub) {
                    return generatorSubCheckOption(qst, selectedOption, true);
                } else {
                    return generatorCheckOption(qst, selectedOption, true);
                }
            } else {
                if (sub) {
                    return generatorSubCheckOption(qst, selectedOption, false);
                } else {
                    return generatorCheckOption(qst, selectedOption, false);
                }
            }
        }
    }

    /**
     * Builds radio rows. An option shows as on when its index equals the selection ignoring case,
     * so "a" marks option A. With deny true, each row calls the page's select function with its
     * index.
     */
    private String generatorSingleOption(Question qst, String selectedOption,
                                         boolean deny) {
        List<Option> options = qst.getOptions();
        StringBuilder sb = new StringBuilder();
        sb.append("<table width='100%'>");

        for (Option option : options) {
            String ops = option.getIndex();
            String iconPic = "../../../image/btn_radio_off_selected_png";
            if (ops != null && ops.equalsIgnoreCase(selectedOption)) {
                iconPic = "../../../image/btn_radio_on_selected_png";
            }
            if (deny) {
                sb.append("<tr onclick=\"select('" + ops + "')\">");
            } else {
                sb.append("<tr>");
            }
            // The icon id is the option index plus "_icon", so each icon in the table has an id
            // derived from its index.
            sb.append("<td width=\"10%\"><img id=\"" + ops + "_icon" + "\" src=\"" + iconPic + "\" class='optionChoice'/></td>");
            sb.append("<td width=\"90%\" class=\"option\">" + ops + ". " + option.getContent() + "</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Works like the radio rows, but the icon ids and the subselect call also carry the sub
     * question's id, which keeps the rows of different subs apart.
     */
    private String generatorSubSingleOption(Question qst, String selectedOption,
                                            boolean deny) {
        String selectPrefix = qst.getQstId() + "";
        List<Option> options = qst.getOptions();
        StringBuilder sb = new StringBuilder();
        sb.append("<table width='100%'>");
        for (Option option : options) {
            String ops = option.getIndex();
            String iconPic = "../../../image/btn_radio_off_selected_png";
            if (ops != null && ops.equalsIgnoreCase(selectedOption)) {
                iconPic = "../../../image/btn_radio_on_selected_png";
            }
            if (deny) {
                sb.append("<tr onclick=\"subselect('" + ops + "','" + selectPrefix + "')\">");
            } else {
                sb.append("<tr>");
            }
            sb.append("<td width=\"10%\"><img id=\"" + selectPrefix + ops + "_icon" + "\" src=\"" + iconPic + "\" class='optionChoice'/></td>");
            sb.append("<td width=\"90%\" class=\"option\">" + ops + ". " + option.getContent() + "</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Builds checkbox rows. An option is on when its index occurs anywhere in the selection
     * string, so "AC" turns on A and C; clickable rows call multiSelect.
     */
    private String generatorCheckOption(Question qst, String selectedOption,
                                        boolean deny) {
        List<Option> options = qst.getOptions();
        StringBuilder sb = new StringBuilder();
        sb.append("<table width='100%'>");

        for (Option option : options) {
            String ops = option.getIndex();
            String iconPic = "../../../image/btn_check_off_selected_png";
            if (selectedOption != null
                    && selectedOption.indexOf(ops) >= 0) {
                iconPic = "../../../image/btn_check_on_selected_png";
            }
            if (deny) {
                sb.append("<tr onclick=\"multiSelect('" + ops + "')\">");
            } else {
                sb.append("<tr>");
            }
            sb.append("<td width=\"10%\"><img id=\"" + ops + "_icon" + "\" src=\"" + iconPic + "\" class='optionChoice'/></td>");
            sb.append("<td width=\"90%\" class=\"option\">" + ops + ". " + option.getContent() + "</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Builds checkbox rows for a sub question, with icon ids and subMultiSelect calls prefixed by
     * the sub's question id.
     */
    private String generatorSubCheckOption(Question qst, String selectedOption,
                                           boolean deny) {
        // 获取选择针对的试题id
        String selectPrefix = qst.getQstId() + "";
        Log.v("mobile study", "子题目选项前缀：" + selectPrefix);
        List<Option> options = qst.getOptions();
        StringBuilder sb = new StringBuilder();
        sb.append("<table width='100%'>");

        for (Option option : options) {
            String ops = option.getIndex();
            String iconPic = "../../../image/btn_check_off_selected_png";
            if (selectedOption != null && selectedOption.indexOf(ops) >= 0) {
                iconPic = "../../../image/btn_check_on_selected_png";
            }

            if (deny) {
                sb.append("<tr onclick=\"subMultiSelect('" + ops + "','" + selectPrefix + "')\">");
            } else {
                sb.append("<tr>");
            }
            sb.append("<td width=\"10%\"><img id=\"" + selectPrefix + ops + "_icon" + "\" src=\"" + iconPic + "\" class='optionChoice'/></td>");
            sb.append("<td width=\"90%\" class=\"option\">" + ops + ". " + option.getContent() + "</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Renders only the question text. A question whose parent id is not "0" uses the blank content
     * template instead.
     */
    public String getQstContent(Question qst, int mode, int fontsize) {
        String html = getTemplateContent("tpl_content.html");
        if (!"0".equals(qst.getParentId())) {
            html = getTemplateContent("tpl_content_blank.html");
        }
        String orders = "";
        if (questionNum > 1) {
            orders = null2Str(qst.getOrderid() + ".");
        }
        html = html.replaceAll("_qstIndex_", orders);
        html = html.replace("_content_", null2Str(qst.getContent()));
        html = html.replaceAll("_fontsize_", fontsize + "");
        return resetImageSize(html);
    }

    /**
     * Works like getQstContent but numbers the question as "(n)"; order id 2 gives "(2)" when the
     * count is above 1.
     */
    public String getSubQstContent(Question qst, int mode, int fontsize) {
        String html = getTemplateContent("tpl_content.html");
        if (!"0".equals(qst.getParentId())) {
            html = getTemplateContent("tpl_content_blank.html");
        }
        String orders = "";
        if (questionNum > 1) {
            orders = null2Str("(" + qst.getOrderid() + ")");
        }
        html = html.replaceAll("_qstIndex_", orders);
        html = html.replace("_content_", null2Str(qst.getContent()));
        html = html.replaceAll("_fontsize_", fontsize + "");
        return resetImageSize(html);
    }

    /**
     * Fills the answer template with category, difficulty, user answer, standard answer, analysis
     * and sub questions, in the same order as getViewContent.
     */
    public String getQstAnswerAndAnalysis(Question qst, int mode, int fontsize) {
        String html = getTemplateContent("tpl_answer.html");
        html = html.replace("_category_", null2Str(qst.getCategoryNmae()));
        html = html.replace("_difficult_", null2Str(qst.getDifficultName()));
        html = html.replaceAll("_fontsize_", fontsize + "");
        html = dealUserAnswer(qst, mode, html);
        html = dealAnswer(qst, html);
        html = dealAnalysis(qst, html);
        html = dealSubQuestions(qst, mode, html);
        return resetImageSize(html);
    }

    /**
     * 获取模板内容
     *
     * @param fileName 模板文件名
     * @return 模板内容,读取失败时为空字符串
     */
    private String getTemplateContent(String fileName) {
        Log.v("mobile study", "试题的模板名称为：" + fileName);
        String obj = "";
        try {
            // On an IOException the empty string is returned, so the callers' replacements change
            // nothing and resetImageSize parses empty input.
            obj = ResourceReader.readAssetsAsString(context, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Turns null into an empty string, so String.replace is never handed null, which it rejects
     * with an exception.
     */
    private String null2Str(String str) {
        if (str == null) {
            str = "";
        }
        return str;
    }

    /**
     * 替换选项的html样式
     *
     * @param content
     * @return
     */
    public String getHtmlOption(String content, int fontsize) {
        // Wraps the trimmed option text in a div sized in pixels (fontsize 16 gives
        // font-size:16px), then limits the width of its images.
        String htmlstr = "<div style=\"font-size:" + fontsize + "px; \">"
                + content.trim() + "</div>";
        Log.i("", "html content: " + content);
        Log.i("", "html str: " + htmlstr);
        return resetImageSize(htmlstr);
    }

    /**
     * Fills the blank content template with the given text, an empty index and the font size.
     */
    public String getOptionHtml(String content, int fontsize) {
        String html = getTemplateContent("tpl_content_blank.html");
        String orders = "";
        html = html.replaceAll("_qstIndex_", null2Str(orders));
        html = html.replace("_content_", null2Str(content));
        html = html.replaceAll("_fontsize_", fontsize + "");
        String htmlstr = resetImageSize(html);
        Log.i("", "html content111: " + htmlstr);
        return htmlstr;
    }

    /**
     * 重置图片的大小,不允许超过屏幕的宽度
     */
    public String resetImageSize(String html) {
        // Jsoup parses the fragment into a full document, so the returned string includes html,
        // head and body wrappers.
        Document doc = Jsoup.parse(html);
        Elements es = doc.getElementsByTag("img");
        if (es.size() != 0) {
            for (Element e : es) {
                // The local file path is the base path without its first five characters, followed
                // by the img src.
                String imgpath = PaperExamActivity.imageBasePath.substring(5) + e.attr("src");

                BitmapFactory.Options op = getImageInfo(imgpath);
                String imgWidth;
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                wm.getDefaultDisplay().getHeight();
                float screenDensity = context.getApplicationContext()
                        .getResources().getDisplayMetrics().density; // 获取屏幕密度
                // Compares the image's pixel width, scaled by density, with the screen width. With
                // density 2.0 on a 1080-pixel screen, a 300-pixel image (600) keeps auto width
                // while a 600-pixel image (1200) is set to 100%. A file that cannot be decoded
                // reports no positive width and keeps auto.
                if (op.outWidth * screenDensity < width) {
                    imgWidth = "auto";
                    Log.i("", "small");
                } else {
                    imgWidth = "100%";
                }
                e.attr("width", imgWidth);
            }
        }
        return doc.toString();
    }

    /**
     * Returns the options object itself, whose outWidth and outHeight hold the file's size after
     * the call.
     */
    public BitmapFactory.Options getImageInfo(String imgpath) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // 只读取图片尺寸,不解码像素
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgpath, op);
        return op;
    }

}
