/*
 * Turns XML read from an InputStream into the app's entity objects: a login result,
 * book/chapter/section trees, exercise and paper lists, grouped exam news, and server app-version
 * data. Each parse method rebinds the one shared pull parser to its stream and walks events until
 * END_DOCUMENT, switching on START_TAG and END_TAG names. A parent object and its child list are
 * opened on a start tag, filled as nested tags arrive, and attached to the parent on the matching
 * end tag. Leaf text is read through the inherited getText, and the stream is passed to
 * IOUtils.closeQuilty once the walk ends without an exception.
 */
package com.galvovex.mobile.study.data.xml;

import com.galvovex.mobile.study.entity.Book;
import com.galvovex.mobile.study.entity.Chepter;
import com.galvovex.mobile.study.entity.Info;
import com.galvovex.mobile.study.entity.InfoGroup;
import com.galvovex.mobile.study.entity.Information;
import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.Section;
import com.galvovex.mobile.study.entity.UpdateInfo;
import com.galvovex.mobile.study.entity.User;
import com.galvovex.mobile.study.util.ConvertUtils;
import com.galvovex.mobile.study.util.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser extends BaseParser
{
    /**
     * One parser instance serves every parse method, and setInput replaces its input, so a parse
     * must run to completion before another call starts on the same XmlParser.
     */
    private XmlPullParser mPullParser = null;
    private XmlPullParserFactory mFactory = null;
    
	/**
	 * Creates the factory and the parser once; an XmlPullParserException from either call
	 * propagates, so no instance is produced.
	 */
	public XmlParser() throws XmlPullParserException
	{
		mFactory = XmlPullParserFactory.newInstance();
        mPullParser = mFactory.newPullParser();
	}

	public User parseUser(InputStream is) throws Exception
    {
        // A null encoding lets the parser detect the stream's encoding itself.
        mPullParser.setInput(is, null);
        int type = mPullParser.getEventType();
        User user = new User();
        // Tags are matched by name at any depth, and a repeated tag calls its setter again; fields
        // whose tags never appear keep whatever a fresh User holds.
        while (type != XmlPullParser.END_DOCUMENT)
        {
            // getName is null for text and document events, so the string comparisons below simply
            // fail for those events.
            String name = mPullParser.getName();
            switch (type)
            {
                case XmlPullParser.START_TAG:
                    if ("auth_status".equals(name))
                    {
                        user.setStatus(getText(mPullParser));
                    }
                    else if ("auth_token".equals(name))
                    {
                        user.setAuthToken(getText(mPullParser));
                    }
                    else if ("userid".equals(name))
                    {
                        user.setUserId(getText(mPullParser));
                    }
                    break;
            }
            type = mPullParser.next();
        }
        // Reached only after END_DOCUMENT; if parsing throws, this call is skipped.
        IOUtils.closeQuilty(is);
        return user;
        
    }
    
    /**
     * Builds a list of books, each holding chapters read from "chepter" elements, each holding
     * sections. For example, <book id="1" name="A"><chepter id="2"
     * name="B"><section><id>3</id><name>C</name></section></chepter></book> yields one Book
     * holding one Chepter, which holds one Section with id 3 and name C.
     */
    public ArrayList<Book> parseBookList(InputStream is) throws Exception
    {
        mPullParser.setInput(is, null);
        int type = mPullParser.getEventType();
        Book book = null;
        ArrayList<Book> bookList = new ArrayList<Book>();
        ArrayList<Chepter> chepterList = null;
        Chepter chepter = null;
        ArrayList<Section> sectionList = null;
        Section section = null;
        while (type != XmlPullParser.END_DOCUMENT)
        {
            String name = mPullParser.getName();
            switch (type)
            {
                case XmlPullParser.START_TAG:
                    if ("book".equals(name))
                    {
                        book = new Book();
                        chepterList = new ArrayList<Chepter>();
                        book.setId(mPullParser.getAttributeValue(null, "id"));
                        book.setName(mPullParser.getAttributeValue(null, "name"));
                    }
                    else if ("chepter".equals(name))
                    {
                        chepter = new Chepter();
                        sectionList = new ArrayList<Section>();
                        chepter.setId(mPullParser.getAttributeValue(null, "id"));
                        chepter.setName(mPullParser.getAttributeValue(null, "name"));
                    }
                    else if ("section".equals(name))
                    {
                        section = new Section();
                    }
                    else if ("id".equals(name))
                    {
                        section.setId(getText(mPullParser));
                    }
                    else if ("name".equals(name))
                    {
                        section.setName(getText(mPullParser));
                    }
                    else if ("video".equals(name))
                    {
                        section.setVideoUrl(getText(mPullParser));
                    }
                    else if ("time".equals(name))
                    {
                        section.setTotalTime(getText(mPullParser));
                    }
                    break;
                case XmlPullParser.END_TAG:
                // End tags close the innermost object: the section joins the chapter's list, that
                // list is attached when the chapter closes, and the chapter list is attached when
                // the book closes; each reference is then nulled so the next sibling starts fresh.
                if ("section".equals(name))
                {
                    if (sectionList != null)
                    {
                        sectionList.add(section);
                    }
                    section = null;
                }
                else if ("chepter".equals(name))
                {
                    if (sectionList != null)
                    {
                        chepter.setSectionList(sectionList);
                        sectionList = null;
                    }
                    if (chepterList != null)
                    {
                        chepterList.add(chepter);
                    }
                    chepter = null;
                }
                else if ("book".equals(name))
                {
                    if (chepterList != null)
                    {
                        book.setChepterList(chepterList);
                        chepterList = null;
                    }
                    // The book is added even when it held no chapters, and it still carries the
                    // empty list created at its start tag.
                    bookList.add(book);
                    book = null;
                }
                break;
            }
            type = mPullParser.next();
        }
        IOUtils.closeQuilty(is);
        return bookList;
    }

    /**
     * Same three-level walk as parseBookList, but here chapters come from "chapter" tags and hold
     * papers instead of sections.
     */
    public ArrayList<Book> parseExciseList(InputStream is) throws Exception
    {
        mPullParser.setInput(is, null);
        int type = mPullParser.getEventType();
        Book book = null;
        ArrayList<Book> bookList = new ArrayList<Book>();
        ArrayList<Chepter> chepterList = null;
        Chepter chepter = null;
        ArrayList<Paper> paperList = null;
        Paper paper = null;
        while (type != XmlPullParser.END_DOCUMENT)
        {
            String name = mPullParser.getName();
            switch (type)
            {
                case XmlPullParser.START_TAG:
                    if ("book".equals(name))
                    {
                        book = new Book();
                        chepterList = new ArrayList<Chepter>();
                        book.setId(mPullParser.getAttributeValue(null, "id"));
                        book.setName(mPullParser.getAttributeValue(null, "name"));
                    }
                    else if ("chapter".equals(name))
                    {
                        chepter = new Chepter();
                        paperList = new ArrayList<Paper>();
                        chepter.setId(mPullParser.getAttributeValue(null, "id"));
                        chepter.setName(mPullParser.getAttributeValue(null, "name"));
                    }
                    else if ("paper".equals(name))
                    {
                        paper = new Paper();
                    }
                    else if ("id".equals(name))
                    {
                        // Integer.valueOf parses decimal text, so "42" gives 42; text that is not
                        // a valid int throws NumberFormatException and ends the whole parse.
                        paper.setPaperId(Integer.valueOf(getText(mPullParser)).intValue());
                    }
                    else if ("code".equals(name))
                    {
                        paper.setCode(getText(mPullParser));
                    }
                    else if ("name".equals(name))
                    {
                        // A paper's name element fills its title.
                        paper.setTitle(getText(mPullParser));
                    }
                    break;
                case XmlPullParser.END_TAG:
                if ("paper".equals(name))
                {
                    if (paperList != null)
                    {
                        paperList.add(paper);
                    }
                    paper = null;
                }
                else if ("chapter".equals(name))
                {
                    if (paperList != null)
                    {
                        chepter.setPaperList(paperList);
                        paperList = null;
                    }
                    if (chepterList != null)
                    {
                        chepterList.add(chepter);
                    }
                    chepter = null;
                }
                else if ("book".equals(name))
                {
                    if (chepterList != null)
                    {
                        book.setChepterList(chepterList);
                        chepterList = null;
                    }
                    bookList.add(book);
                    book = null;
                }
                break;
            }
            type = mPullParser.next();
        }
        IOUtils.closeQuilty(is);
        return bookList;
    }
    
    /**
     * Two-level variant with no chapter layer: papers sit directly under each book, and the id,
     * code and name tags fill the paper opened last.
     */
    public ArrayList<Book> parsePaperList(InputStream is) throws Exception
    {
        mPullParser.setInput(is, null);
        int type = mPullParser.getEventType();
        Book book = null;
        ArrayList<Book> bookList = new ArrayList<Book>();
        ArrayList<Paper> paperList = null;
        Paper paper = null;
        while (type != XmlPullParser.END_DOCUMENT)
        {
            String name = mPullParser.getName();
            switch (type)
            {
                case XmlPullParser.START_TAG:
                    if ("book".equals(name))
                    {
                        book = new Book();
                        paperList = new ArrayList<Paper>();
                        book.setId(mPullParser.getAttributeValue(null, "id"));
                        book.setName(mPullParser.getAttributeValue(null, "name"));
                    }
                    else if ("paper".equals(name))
                    {
                        paper = new Paper();
                    }
                    else if ("id".equals(name))
                    {
                        paper.setPaperId(Integer.valueOf(getText(mPullParser)).intValue());
                    }
                    else if ("code".equals(name))
                    {
                        paper.setCode(getText(mPullParser));
                    }
                    else if ("name".equals(name))
                    {
                        paper.setTitle(getText(mPullParser));
                    }
                    break;
                case XmlPullParser.END_TAG:
                if ("paper".equals(name))
                {
                    if (paperList != null)
                    {
                        paperList.add(paper);
                    }
                    paper = null;
                }
                else if ("book".equals(name))
                {
                    // The paper list is attached at every book end tag; because it is created at
                    // the book's start tag, each book gets its own list, which is empty when the
                    // book held no paper.
                    book.setPaperList(paperList);
                    bookList.add(book);
                    if (paperList != null)
                    {
                        paperList = null;  
                    }
                    book = null;
                }
                break;
            }
            type = mPullParser.next();
        }
        IOUtils.closeQuilty(is);
        return bookList;
    }
    
    /**
     * Reads one Information root whose groups take their id and name from infoGroup attributes and
     * whose entries come from info elements with id, url and title children. Returns null when no
     * informations tag occurs, since info is only created at that tag.
     */
    public Information parseExamInfo(InputStream is) throws Exception
	{
		mPullParser.setInput(is, null);
		int type = mPullParser.getEventType();
		Information info = null;
		InfoGroup infoGroup = null;
		Info inf = null;
		ArrayList<Info> infoList = null;
		ArrayList<InfoGroup> groupList = null;
		while (type != XmlPullParser.END_DOCUMENT)
		{
			String name = mPullParser.getName();
			switch (type)
			{
				case XmlPullParser.START_TAG:
					if ("informations".equals(name))
					{
						info = new Information();
						groupList = new ArrayList<InfoGroup>();
						// The root gets fixed values rather than attributes: id "-1" and a
						// constant Chinese display name.
						info.setId("-1");
						info.setName("考试资讯");
					}
					else if ("infoGroup".equals(name))
					{
						infoGroup = new InfoGroup();
						infoList = new ArrayList<Info>();
						infoGroup.setId(mPullParser.getAttributeValue(null, "id"));
						infoGroup.setName(mPullParser.getAttributeValue(null, "name"));
					}
					else if ("info".equals(name))
					{
						inf = new Info();
					}
					else if ("id".equals(name))
					{
						inf.setId(getText(mPullParser));
					}
					else if ("url".equals(name))
					{
						inf.setUrl(getText(mPullParser));
					}
					else if ("title".equals(name))
					{
						// An info's title element fills its name.
						inf.setName(getText(mPullParser));
					}
					break;
				case XmlPullParser.END_TAG:
				if ("info".equals(name))
				{
					if (infoList != null)
					{
						infoList.add(inf);
					}
					inf = null;
				}
				else if ("infoGroup".equals(name))
				{
					if (infoList != null)
					{
						infoGroup.setInfoList(infoList);
						infoList = null;
					}
					if (groupList != null)
					{
						groupList.add(infoGroup);
					}
					infoGroup = null;
				}
				else if ("informations".equals(name))
				{
					// Only the group list is attached at the root's end tag; the root object was
					// created at the start tag and is returned after the loop.
					if (groupList != null)
					{
						info.setInfoGroupList(groupList);
						groupList = null;
					}
				}
				break;
			}
			type = mPullParser.next();
		}
		IOUtils.closeQuilty(is);
		return info;
		
	}
    
	/**
	 * Collects version_code, version_info and apk_url from anywhere in the document into one
	 * UpdateInfo; absent tags leave the fresh object's defaults, and the version code text goes
	 * through ConvertUtils.getInt.
	 */
	public UpdateInfo parseServerApkVersion(InputStream is) throws Exception
	{
		mPullParser.setInput(is, null);
		int type = mPullParser.getEventType();
		UpdateInfo version = new UpdateInfo();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			String name = mPullParser.getName();
			switch (type)
			{
				case XmlPullParser.START_TAG:
					if ("version_code".equals(name))
					{
						version.setVersionCode(ConvertUtils.getInt(getText(mPullParser)));
					}
					else if ("version_info".equals(name))
					{
						version.setInfo(getText(mPullParser));
					}
					else if ("apk_url".equals(name))
					{
						version.setUrl(getText(mPullParser));
					}
					break;
			}
			type = mPullParser.next();
		}
		IOUtils.closeQuilty(is);
		return version;
	}

}
