/*
 * Holds the settings of one plugin: audio, lyric, accompaniment, background and icon paths,
 * control bar box and style, delay and auto-play. The parser in the same package fills it through
 * the protected setters, and readers use the getters. getAudioSpeedPaths turns the stored
 * comma-separated speed names into full paths and, as it goes, renames matching files in the speed
 * folder by adding a speed suffix.
 */
package com.galvovex.cebx.internal.domain.plugin.clickPlay;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
import com.galvovex.cebx.internal.domain.plugin.Box;

import java.io.File;
import java.io.IOException;

/**
 * 点读插件对象
 * 
 * @ClassName: ClickPlay
 * @Package: com.galvovex.cebx.internal.domain.plugin.clickPlay
 */
public class ClickPlay extends AbsPlugin {
	// 音频控制栏边框位置（Box）
	private Box barBoundBox;

	// 音符图片路径
	private String musicNoteIconLoc;

	// 音频文件路径
	private String audioLoc;

	// 音频控制栏样式
	private int barStyle;

	// 延迟时间
	private float delayTime;

	// 自动启动（布尔）
	private boolean autoPlay;

	// 变速资源文件路径
	private String changeSpeedLoc;

	// 变速音频文件名，使用英文','分隔
	private String speedNames;
	// 播放背景图路径
	private String playBGImgLoc;
	
	//伴奏音频文件路径
	private String accompanimentPath;
	
	public ClickPlay(int type) {
		super(type);
	}

	public ClickPlay() {
		super(17);
	}

	public String getLrcLoc() {
		return lrcLoc;
	}

	public void setLrcLoc(String lrcLoc) {
		this.lrcLoc = lrcLoc;
	}

	// 歌词文件位置
	private String lrcLoc;

	public String getPlayBGImgLoc() {
		return playBGImgLoc;
	}

	protected void setPlayBGImgLoc(String playBGImgLoc) {
		this.playBGImgLoc = playBGImgLoc;
	}

	public Box getBarBoundBox() {
		return barBoundBox;
	}

	protected void setBarBoundBox(Box barBoundBox) {
		this.barBoundBox = barBoundBox;

	}

	public String getMusicNoteIconLoc() {
		return musicNoteIconLoc;
	}

	protected void setMusicNoteIconLoc(String musicNoteIconLoc) {
		this.musicNoteIconLoc = musicNoteIconLoc;
	}

	public String getAudioLoc() {
		return audioLoc;
	}

	protected void setAudioLoc(String audioLoc) {
		this.audioLoc = audioLoc;
	}

	public int getBarStyle() {
		return barStyle;
	}

	public void setBarStyle(int barStyle) {
		this.barStyle = barStyle;
	}

	public float getDelayTime() {
		return delayTime;
	}

	protected void setDelayTime(float delayTime) {
		this.delayTime = delayTime;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	protected void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	protected void setChangeSpeedLoc(String srcPath) {
		this.changeSpeedLoc = srcPath;
	}

	protected void setChangeSpeedNames(String strings) {
		this.speedNames = strings;
	}

	/**
	 * Returns null when no speed names were set. Otherwise each name is prefixed with
	 * changeSpeedLoc, and the file at that path is renamed with a suffix chosen by position: index
	 * 0 gives +2, 1 gives +1, 2 gives 0, 3 gives -1, 4 gives -2, and later indexes reuse -2. The
	 * target joins changeSpeedLoc, the prefixed name cut at its last dot, the suffix and the
	 * extension. A name with no dot makes substring throw. The returned array holds the prefixed
	 * names.
	 */
	public String[] getAudioSpeedPaths() {
		String[] strings = null;
		if (speedNames != null) {
			strings = speedNames.split(",");
			File speedFolder = new File(String.valueOf(changeSpeedLoc));
			String str = "0";
			for (int j = 0; j < strings.length; j++) {
				switch (j) {
				case 0:
					str = "+2";
					break;
				case 1:
					str = "+1";
					break;
				case 2:
					str = "0";
					break;
				case 3:
					str = "-1";
					break;
				case 4:
					str = "-2";
					break;
				}
				strings[j] = changeSpeedLoc + File.separator + strings[j];
				File file = new File(strings[j]);
				String newStr = strings[j].substring(0,
						strings[j].lastIndexOf("."));

				newStr = changeSpeedLoc + File.separator + newStr + str
						+ strings[j].substring(strings[j].lastIndexOf("."));
				File newFile = new File(newStr);
				// Both paths must resolve inside the speed folder before renaming, so a name
				// containing .. cannot move a file out of it.
				if (isInsideFolder(speedFolder, file)
						&& isInsideFolder(speedFolder, newFile)) {
					file.renameTo(newFile);
				}
			}
		}
		return strings;
	}

	/**
	 * Compares canonical paths, so .. and links are resolved first; the added trailing separator
	 * stops a sibling like /a/bc from matching folder /a/b. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator)) {
				folderPath = folderPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			return false;
		}
	}

	//获取伴奏音频路径
	public String getAccompanimentPath() {
		return accompanimentPath;
	}
	
	//设置伴奏音频路径
	protected void setAccompanimentPath(String accompanimentPath) {
		this.accompanimentPath = accompanimentPath;
	}
}
