/*
 * Streams a paper XML document through a pull parser and writes its contents to the database
 * through DataManager as it goes. Each <type> is saved at its start tag, and its returned id is
 * attached to every question that closes after it. Each <question> is filled from its child tags
 * and saved at its end tag, carrying the current paper id and title id. The paper's own fields are
 * collected inside <papersource>. At its closing tag the paper is saved and then reloaded, and
 * that reloaded object is what gets returned.
 */
package com.galvovex.mobile.study.data.xml;

import android.util.Log;

import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataManager;
import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.QTypeTitle;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.util.ConvertUtils;
import com.galvovex.mobile.study.util.IOUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 试卷 XML 解析类
 */
public class PaperParser extends BaseParser
{
    /**
     * One parser is created per instance and re-fed by setInput on each call, so a single instance
     * parses one stream at a time.
     */
    private XmlPullParser parser = null;
    private XmlPullParserFactory mFactory = null;

    public PaperParser() throws XmlPullParserException
    {
        mFactory = XmlPullParserFactory.newInstance();
        parser = mFactory.newPullParser();
    }

    public Paper parserPaper(InputStream is, String paperId) throws Exception
    {
        // Stays -1 until <papersource> starts, so types and questions read before that are saved
        // with paper id -1.
        long paperId_ = -1;
        // Holds the id returned by the most recent saveTitle call; it stays -1 until the first
        // <type>.
        long titleId_ = -1;
        Paper paper = null;
        Question question = null;
        // Last tqId read; at </question> it is the key recorded in parentMap.
        String tqId = "";
        // 题型序列
        int titleOrderId = 1;
        // Assigned when <question> opens; a later <orderid> child overrides it.
        int questionOrderId = 1;
        // 记录父节点对应的tqId
        HashMap parentMap = new HashMap();
        int evtType;

        DataManager dataManager = DaoFactory.getDataManager();

        // The encoding passed here is the one the parser uses to decode the stream.
        parser.setInput(is, "utf-8");
        evtType = parser.getEventType();
        while (evtType != XmlPullParser.END_DOCUMENT)
        {
            // getName is null for non-tag events, but it is only compared inside the tag cases.
            String tagName = parser.getName();
            switch (evtType)
            {
                // <1>：开始读取试卷信息
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Paper fields below are accepted only after <papersource> has opened and
                    // paper is non-null.
                    if ("papersource".equals(tagName))
                    {
                        paper = new Paper();
                        paperId_ = ConvertUtils.getInt(paperId);
                    } else if (paper != null && "papertitle".equals(tagName))
                    {
                        paper.setTitle(getText(parser));
                    } else if (paper != null && "papertime".equals(tagName))
                    {
                        paper.setTime(ConvertUtils.getInt(getText(parser)));
                    } else if (paper != null && "paperscore".equals(tagName))
                    {
                        paper.setScore(ConvertUtils.getInt(getText(parser)));
                    } else if (paper != null && "papersuthor".equals(tagName))
                    {
                        paper.setAuthor(getText(parser));
                    } else if (paper != null && "papertitle".equals(tagName))
                    {
                        paper.setTitle(getText(parser));
                    }
                    // <2>：开始读取题型
                    else if ("type".equals(tagName))
                    {
                        // The type name is read from an attribute, not from text, so the parser
                        // does not advance here.
                        String type_name = parser.getAttributeValue(null, "type_name");
                        QTypeTitle typeTitle = new QTypeTitle();
                        typeTitle.setTitleName(type_name);
                        typeTitle.setPaperId(paperId_);
                        typeTitle.setOrderId(titleOrderId);
                        // 将typeTitle保存到工具数据库中
                        titleId_ = dataManager.saveTitle(typeTitle);
                        Log.v("mobile study", "保存题型，titleId：" + titleId_);
                        titleOrderId++;
                    }
                    // <3>：开始读取试题，储存在试题工具表中
                    else if ("question".equals(tagName))
                    {
                        question = new Question();
                        question.setOrderid(questionOrderId++);

                    } else if ("has_sub".equals(tagName))
                    {
                        question.setHasSub(ConvertUtils.getInt(getText(parser)));
                    } else if (question != null && "parentid".equals(tagName))
                    {
                        String parentId = getText(parser);
                        Log.d("mobile study", "net parentId:" + parentId);
                        // 当tqID不为0的时候需要进行处理，将新的parentId
                        if (!"0".equals(parentId))
                        {
                            if (parentMap.get(parentId) != null)
                            {
                                Log.d("mobile study", "parentId:" + (String) parentMap.get(parentId));
                                question.setParentId((String) parentMap.get(parentId));
                            } else
                            {
                                Log.d("mobile study", "parentId is null。");
                            }
                        } else
                        {
                            question.setParentId(parentId);
                        }
                    } else if (question != null && "tqId".equals(tagName))
                    {
                        // Kept outside the question so the </question> branch can register it in
                        // parentMap.
                        tqId = getText(parser);
                        Log.d("mobile study", "tqId:" + tqId);
                        question.setTqId(tqId);
                    } else if (question != null && "qtype".equals(tagName))
                    {
                        question.setType(ConvertUtils.getInt(getText(parser)));
                    } else if (question != null && "score".equals(tagName))
                    {
                        question.setScore(ConvertUtils.getInt(getText(parser)));
                    } else if (question != null && "categoryId".equals(tagName))
                    {
                        question.setCategoryId(ConvertUtils.getInt(getText(parser)));
                    } else if (question != null && "categoryName".equals(tagName))
                    {
                        question.setCategoryNmae(getText(parser));
                    } else if (question != null && "orderid".equals(tagName))
                    {
                        question.setOrderid(ConvertUtils.getInt(getText(parser)));
                    } else if (question != null && "questionContent".equals(tagName))
                    {
                        question.setContent(getText(parser));
                    } else if (question != null && "answer".equals(tagName))
                    {
                        question.setAnswer(getText(parser));
                    } else if (question != null && "analysis".equals(tagName))
                    {
                        question.setAnalysis(getText(parser));
                    } else if (question != null && "option".equals(tagName))
                    {
                        // Only option letters A to F are stored; any other optionIndex value is
                        // read and dropped.
                        String optionIndex = parser.getAttributeValue(null, "optionIndex");
                        String optionContent = getText(parser);
                        if ("A".equals(optionIndex))
                        {
                            question.setOptionA(optionContent);
                        } else if ("B".equals(optionIndex))
                        {
                            question.setOptionB(optionContent);
                        } else if ("C".equals(optionIndex))
                        {
                            question.setOptionC(optionContent);
                        } else if ("D".equals(optionIndex))
                        {
                            question.setOptionD(optionContent);
                        } else if ("E".equals(optionIndex))
                        {
                            question.setOptionE(optionContent);
                        } else if ("F".equals(optionIndex))
                        {
                            question.setOptionF(optionContent);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("papersource".equals(tagName))
                    {
                        // The id is parsed again from the argument, so the paper's id comes from
                        // the caller rather than from the XML.
                        paperId_ = ConvertUtils.getInt(paperId);
                        paper.setPaperId(paperId_);
                        // 将paper保存到试卷表中
                        dataManager.savePaper(paper);
                        // 从Paper表中取出paper，以获取自增型ID
                        paper = dataManager.getPaperById(paperId);
                        Log.v("mobile study", "保存试卷，paperId：" + paperId_);
                    } else if ("question".equals(tagName))
                    {
                        // The title id is whichever <type> was started most recently, even if it
                        // lies outside the question.
                        question.setPaperId(paperId_);
                        question.setTitleId(titleId_);
                        dataManager.saveQuestion(question);
                        // 非子题 表明可能将被其他试题作为父节点，故需要记录parentMap
                        if ("0".equals(question.getParentId()))
                        {
                            parentMap.put(tqId, tqId);
                        }
                        // Cleared so that tags such as <tqId> outside a question fail their null
                        // checks and are ignored.
                        question = null;
                    }
                    break;
            }
            // After getText the parser sits on TEXT, so this next() reaches the element's END_TAG,
            // which the loop then processes.
            evtType = parser.next();
        }
        IOUtils.closeQuilty(is);
        // Returns the paper as reloaded at </papersource>, or null if the document had no
        // papersource element.
        return paper;
    }

}
