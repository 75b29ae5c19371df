package com.syteria.kernel.epublib;

/**
 * Plain integer codes, grouped by the doc comments below. Groups reuse the same numbers, so a
 * value has meaning only together with its group. Unknown is 0 in most groups but 6 for exercise
 * types and 5 for exercise models, so a zeroed field does not read as unknown there. In the DKE
 * exercise input and subject groups, unknown is declared last but still equals 0. Page object
 * codes run without gaps from 0x0 to 0x11, so EDU_TEST is 16 and EDU_EXAM is 17.
 */
public class QzeConstants {
    /**
     * @ingroup coretype
     * @brief 页面元素的类型
     */

    /**
     * @brief 未知类型
     */
    public static final int DKE_PAGEOBJ_UNKNOWN = 0x0;
    /**
     * @brief 文本类型
     */
    public static final int DKE_PAGEOBJ_TEXT = 0x1;
    /**
     * @brief 图片类型
     */
    public static final int DKE_PAGEOBJ_IMAGE = 0x2;
    /**
     * @brief 静态图片类型
     */
    public static final int DKE_PAGEOBJ_STATICIMAGE = 0x3;
    /**
     * @brief 脚注类型
     */
    public static final int DKE_PAGEOBJ_FOOTNOTE = 0x4;
    /**
     * @brief 交互类型
     */
    public static final int DKE_PAGEOBJ_INTERACTIVEIMAGE = 0x5;
    /**
     * @brief 跨页类型
     */
    public static final int DKE_PAGEOBJ_CROSSPAGE = 0x6;
    /**
     * @brief 画廊
     */
    public static final int DKE_PAGEOBJ_GALLERY = 0x7;
    /**
     * @brief 图表类型
     */
    public static final int DKE_PAGEOBJ_GRAPH = 0x8;
    /**
     * @brief pathx类型
     */
    public static final int DKE_PAGEOBJ_PATH = 0x9;
    /**
     * @brief 不可见类型
     */
    public static final int DKE_PAGEOBJ_INVISIBLE = 0xA;
    /**
     * @brief 块
     */
    public static final int DKE_PAGEOBJ_BLOCK = 0xB;
    /**
     * @brief 表格
     */
    public static final int DKE_PAGEOBJ_TABLE = 0xC;
    /**
     * @brief 视频
     */
    public static final int DKE_PAGEOBJ_VIDEO = 0xD;
    /**
     * @brief 音频
     */
    public static final int DKE_PAGEOBJ_AUDIO = 0xE;
    /**
     * @brief 背景图片
     */
    public static final int DKE_PAGEOBJ_BGIMAGE = 0xF;

    /**
     * @brief 测试型互动
     */
    public static final int DKE_PAGEOBJ_EDU_TEST = 0x10;
    /**
     * @brief 练习型互动
     */
    public static final int DKE_PAGEOBJ_EDU_EXAM = 0x11;


    /**
     * @ingroup coretype
     * @brief 点击文字区域的类型
     */
    /**
     * @brief 未知类型
     */
    public static final int DKE_HITTEST_TEXT_UNKNOWN = 0x0;
    /**
     * @brief 句子的区域
     */
    public static final int DKE_HITTEST_TEXT_SENTENCE = 0x1;
    /**
     * @brief 单词的区域
     */
    public static final int DKE_HITTEST_TEXT_WORD	= 0x2;


    /**
     * @ingroup coretype
     * @brief 导航方式
     */
    /**
     * @brief 未知类型
     */
    public static final int DKE_LINK_UNKNOWN = 0x0;
    /**
     * @brief 一个网页
     */
    public static final int DKE_LINK_URL	 = 0x1;
    /**
     * @brief 一个文档内的链接 ID 属性
     */
    public static final int DKE_LINK_ANCHOR	 = 0x2;

    /**
     * @ingroup flowrun
     * @brief 输入类型
     */
    /**
     * @brief 未知输入
     */
    public static final int DKE_INPUT_UNKNOWN  = 0x0;
    /**
     * @brief CheckBox 选择框
     */
    public static final int DKE_INPUT_CHECKBOX = 0x1;
    /**
     * @brief Radio 选择框
     */
    public static final int DKE_INPUT_RADIO	   = 0x2;
    /**
     * @brief Button Reset 输入提交,自动实现提交
     */
    public static final int DKE_INPUT_RESET    = 0x3;
    /**
     * @brief 下拉选择框
     */
    public static final int DKE_INPUT_SELECT   = 0x4;
    /**
     * @brief 输入框值提交
     */
    public static final int DKE_INPUT_SUBMIT   = 0x5;

    /**
     * 目录节点（章节）显示信息定义
     */
    /**
     * @brief 未知类型章节
     */
    public static final int DKE_CHAPTER_UNKNOWN = 0x0;
    /**
     * @brief 普通类型章节
     */
    public static final int DKE_CHAPTER_NORMAL = 0x1;
    /**
     * @brief 全屏类型章节
     */
    public static final int DKE_CHAPTER_FULLSCREEN = 0x2;
    /**
     * @brief 适合窗口
     */
    public static final int DKE_CHAPTER_FITWINDOW = 0x3;
    /**
     * @brief 全屏交互类型章节
     */
    public static final int DKE_CHAPTER_FULLSCREEN_INTERACTIVE = 0x4;

    /**
     * These continue after 4 as 5 and 6. The full-screen kinds are therefore 2, 4, 5 and 6, with
     * FITWINDOW at 3 between them, so a range test over 2 to 6 also catches fit-window chapters.
     */
    public static final int DKE_CHAPTER_FULLSCREEN_SPREAD_LEFT = 0x5;
    public static final int DKE_CHAPTER_FULLSCREEN_SPREAD_RIGHT = 0x6;
    /**
     * @brief 练习类型
     * @ingroup exercise_document
     * @{
     */
    /**
     * @brief 单项选择
     */
    public static final int QZE_EXERCISE_TYPE_SINGLECHOICE = 0x0;
    /**
     * @brief 多项选择
     */
    public static final int QZE_EXERCISE_TYPE_MULTICHOICE = 0x1;
    /**
     * @brief 判断
     */
    public static final int QZE_EXERCISE_TYPE_JUDGMENT = 0x2;
    /**
     * @brief 填空
     */
    public static final int QZE_EXERCISE_TYPE_CLOZE = 0x3;
    /**
     * @brief 简答
     */
    public static final int QZE_EXERCISE_TYPE_EXPLAIN = 0x4;
    /**
     * @brief 连线题
     */
    public static final int QZE_EXERCISE_TYPE_WIRESPLICE = 0x5;
    /**
     * @brief 未知题目
     */
    public static final int QZE_EXERCISE_TYPE_UNKNOW = 0x6;
    /** @} */

    /**
     * @brief 测试模板
     * @ingroup exercise_document
     * @{
     */
    /**
     * @brief 小测
     */
    public static final int QZE_EXERCISE_MODEL_POP_QUIZ = 0x0;
    /**
     * @brief 练习
     */
    public static final int QZE_EXERCISE_MODEL_PRACTICE = 0x1;
    /**
     * @brief 考试
     */
    public static final int QZE_EXERCISE_MODEL_EXAM = 0x2;
    /**
     * @brief 问卷调查
     */
    public static final int QZE_EXERCISE_MODEL_SURVERYS = 0x3;
    /**
     * @brief 心理测试
     */
    public static final int QZE_EXERCISE_MODEL_PSYCH = 0x4;
    /**
     * @brief 未知模板
     */
    public static final int QZE_EXERCISE_MODEL_UNKNOW = 0x5;
    /** @} */

    /**
     * @brief 输入方式
     * @ingroup exercise_document
     * @{
     */
    /**
     * @brief 单项选择
     */
    public static final int DKE_EXERCISE_INPUT_SCHOICE = 0x1;
    /**
     * @brief 多项选择
     */
    public static final int DKE_EXERCISE_INPUT_MCHOICE = 0x2;
    /**
     * @brief 判断符号
     */
    public static final int DKE_EXERCISE_INPUT_JUDGEMENT = 0x3;
    /**
     * @brief 文本输入
     */
    public static final int DKE_EXERCISE_INPUT_CLOZE = 0x4;
    /**
     * @brief 未知类型，
     */
    public static final int DKE_EXERCISE_INPUT_UNKNOWN = 0x0;
    /** @} */

    /**
     * @brief 问题类型
     * @ingroup exercise_document
     * @{
     */
    /**
     * @brief 单项选择
     */
    public static final int DKE_EXERCISE_SUBJECT_SINGLECHOICE = 0x1;
    /**
     * @brief 多项选择
     */
    public static final int DKE_EXERCISE_SUBJECT_MULTICHOICE = 0x2;
    /**
     * @brief 判断符号
     */
    public static final int DKE_EXERCISE_SUBJECT_JUDGMENT = 0x3;
    /**
     * @brief 文本输入
     */
    public static final int DKE_EXERCISE_SUBJECT_CLOZE = 0x4;
    /**
     * @brief 未知类型
     */
    public static final int DKE_EXERCISE_SUBJECT_UNKNOWN = 0x0;
    /** @} */

    /**
     * @brief 连线题类型
     * @ingroup exercise_document
     * @{
     */
    public static final int QZE_EXERCISE_WIRESPLICE_ITEM		= 0x0;
    /**
     * ITEM is 0, so a zero-initialised int field reads as an item, not an option.
     */
    public static final int QZE_EXERCISE_WIRESPLICE_OPTION	= 0x1;
    /** @} */
    /**
     * @brief 存放类型
     * @ingroup exercise_document
     * @{
     */
    public static final int DKE_INPUTVALUE_UNKNOWN      = 0x0;
    /**
     * Tick takes 1, cross takes 2 and text takes 3, while 0 stays UNKNOWN, so 0 never stands for a
     * judgment or a string.
     */
    public static final int DKE_INPUTVALUE_JUDGMENT_TICK= 0x1;
    public static final int DKE_INPUTVALUE_JUDGMENT_CROSS=0x2;
    public static final int DKE_INPUTVALUE_STRING       = 0x3;
    /** @} */

    /**
     * @brief 书写方向
     * @ingroup part_document
     * @{
     * @defGroup part_document 文档
     */
    public static final int DKE_WRITING_MODE_HTB             = 0x0;
    /**
     * HTB is 0, so a zero-initialised int field reads as HTB, and the two vertical modes take 1
     * and 2.
     */
    public static final int DKE_WRITING_MODE_VRL             = 0x1;
    public static final int DKE_WRITING_MODE_VLR             = 0x2;

}
