/*
 * Manages offline map packages: it loads a catalogue of downloadable cities on a background thread
 * and hands it to a listener on the Handler's thread, lists maps already on disk, and downloads
 * one map at a time with resumable HTTP range requests. Shared state ties the methods together:
 * mapAdminSets caches the catalogue, downloadingInfo marks the single running job, and
 * downloadThread holds its worker. Progress of each unfinished download is kept in a GBK text
 * record named mapName + ".dl" under the storage path; saveDownloadState writes it and readMapInfo
 * reads it back in the same line order. startDownload resumes from such a record if one exists,
 * and otherwise it can only find a new map after getMapList has filled the catalogue.
 */
package com.fenvalio.android.maps;

import android.os.Handler;

import com.fenvalio.android.util.MapInfoReader;
import com.fenvalio.android.util.MapListLoader;
import com.fenvalio.android.util.MapSdkUtil;
import com.fenvalio.maps.OfflineMapManager;
import com.fenvalio.maps.VecMapView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TOfflineMapManager {

	/**
	 * Holds the downloadable maps of one city; startDownload finds a city by exact name match and
	 * then picks its first map of the requested type.
	 */
	public static class City {
		private ArrayList<TOfflineMapInfo> maps = null;
		private String name = null;
		private GeoPoint center = null;
		private int level = 0;

		public City() {
			maps = new ArrayList<TOfflineMapInfo>();
		}

		/**
		 * Returns the live list, so callers that change it also change what startDownload
		 * searches.
		 */
		public ArrayList<TOfflineMapInfo> getMaps() {
			return maps;
		}

		public void addMap(TOfflineMapInfo info) {
			if (maps == null) {
				maps = new ArrayList<TOfflineMapInfo>();
			}
			maps.add(info);
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setCenter(GeoPoint center) {
			this.center = center;
		}

		public GeoPoint getCenter() {
			return center;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public int getLevel() {
			return level;
		}
	}

	/**
	 * 省份城市为1，热门城市为0
	 */
	public static class MapAdminSet {

		public static final int MAP_SET_TYPE_HOTCITYS = 0;
		public static final int MAP_SET_TYPE_PROVINCE = 1;

		/**
		 * A new set counts as a province set (1) until setType says otherwise.
		 */
		private int type = MAP_SET_TYPE_PROVINCE;
		private ArrayList<City> cities = null;
		private String name = null;

		public MapAdminSet() {
			cities = new ArrayList<City>();
		}

		public void addCity(City city) {
			if (cities == null) {
				cities = new ArrayList<City>();
			}
			cities.add(city);
		}

		public ArrayList<City> getCitys() {
			return cities;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * The running state is set by startDownload before the worker starts. The pause state is set
	 * when the worker cannot start, and also when getDownloadInfo returns a saved record. The
	 * finished state is set by the worker after the rename.
	 */
	public static final int OFFLINEMAP_DOWNLOADING = 1;
	public static final int OFFLINEMAP_DOWNLOAD_PAUSE = 2;
	public static final int OFFLINEMAP_DOWNLOAD_FINISHED = 3;
	public static final int OFFLINEMAP_DOWNLOAD_UNDEFINE = 0;
	/**
	 * Partial data goes to path + ".tmp"; on completion the worker removes exactly this many
	 * trailing characters to get the final name.
	 */
	private final String tempSuffix = ".tmp";

	/**
	 * saveDownloadState appends the map name directly to this value, so any path given to
	 * setMapPath needs a trailing separator.
	 */
	private String mapPath = "/sdcard/tianditu/staticmap/"; // 默认
	/**
	 * Non-null only while a download runs; startDownload uses it to allow just one job. It is
	 * cleared by pauseDownload and again when the worker's run ends.
	 */
	private TOfflineMapInfo downloadingInfo = null;

	private ArrayList<MapAdminSet> mapAdminSets = null;

	private DownloadThread downloadThread = null;

	private OnGetMapsResult listener = null;
	private Handler handler = null;

	/**
	 * new Handler() binds to the calling thread's Looper, so the constructor must run on a thread
	 * that has one, and listener callbacks are delivered there.
	 */
	public TOfflineMapManager(OnGetMapsResult l) {
		handler = new Handler();
		mapAdminSets = new ArrayList<MapAdminSet>();
		listener = l;
	}

	/**
	 * Returns true only if the directory already exists or was created. For example, a path naming
	 * an existing regular file returns false and leaves mapPath unchanged. On success the vector
	 * map view is told about the new path as well.
	 */
	public boolean setMapPath(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			boolean rst = dir.mkdirs();
			if (rst) {
				VecMapView.setStrOfflinePath(path);
				mapPath = path;
			}
			return rst;
		} else if (dir.isDirectory()) {
			mapPath = path;
			VecMapView.setStrOfflinePath(path);
			return true;
		}
		return false;
	}

	public String getMapPath() {
		return mapPath;
	}

	/**
	 * 获取离线地图列表
	 */
	public void getMapList() {
		// The loader runs only while the cached catalogue is empty, so later calls reuse it; the
		// result is posted to the Handler's thread.
		Thread downloadThread = new Thread() {
			@Override
			public void run() {
				MapListLoader loader = new MapListLoader(TOfflineMapManager.this);
				if (mapAdminSets.size() == 0)
					mapAdminSets = loader.loadMapList();
				handler.post(new Runnable() {
					public void run() {
						int code = 0;
						// Error code -1 means the catalogue came back null or empty; otherwise 0.
						if (mapAdminSets == null || mapAdminSets.size() == 0)
							code = -1;
						if (listener != null) {
							listener.onGetResult(mapAdminSets, code);
						}
					}
				});
			}
		};
		downloadThread.start();
	}

	/**
	 * 查询本地离线地图
	 */
	public ArrayList<TOfflineMapInfo> searchLocalMaps() {
		// An empty mapPath returns null rather than an empty list.
		if( mapPath == null || mapPath.length() == 0 )
			return null;
		return loadLocalMaps(mapPath,null);
	}
	
	/**
	 * 查询本地离线地图
	 * @param cityName 如果cityName==null,则返回所有本地地图
	 */
	public ArrayList<TOfflineMapInfo> searchLocalMaps(String cityName) {
		if( mapPath == null || mapPath.length() == 0 )
			return null;
		return loadLocalMaps(mapPath,cityName);
	}

	/**
	 * 删除离线地图
	 */
	public void deleteMap(String city, int type) {
		// Only types 1 and 2 are accepted; loadLocalMaps gives type 2 to every entry from the
		// vector map library.
		if( city == null || city.length() == 0 )
			return;
		if( type != 1 && type != 2 )
			return;
		//先暂停下载
		if( downloadingInfo != null 
				&& ( downloadingInfo.getCity().equals(city) ) && downloadingInfo.getType() == type) {
			// Pausing first stops the worker before its files are deleted.
			pauseDownload();
		}
		TOfflineMapInfo info = findLocalMap(city,type);
		if( info != null ) {
			// A saved record means the map is unfinished, so both the .dl record and the partial
			// file at the recorded path are removed.
			String tempPath = MapSdkUtil.getStoragePath() + "tiandituSDK/";
			String stateFilePath = tempPath + info.getMapName() + ".dl";
			//删除地图和状态文件
			File stateFile = new File(stateFilePath);
			stateFile.delete();
			File file = new File(info.getPath());
			file.delete();
			return;
		} else {
			// Otherwise completed maps are searched, and that search matches any city whose name
			// contains the argument.
			ArrayList<TOfflineMapInfo> list = searchLocalMaps(city);
			if( list == null || list.size() == 0 )
				return;
			else {
				//删除所有type类型地图
				for(int i=0;i<list.size();i++) {
					TOfflineMapInfo lInfo = list.get(i);
					if( lInfo.getType() == type ) {
						File file = new File(lInfo.getPath());
						if( file.exists() )
							file.delete();
						else
							continue;
					}
				}
			}
		}
		
	}

	/**
	 * 下载离线地图
	 */
	public boolean startDownload(String city, int type) {
		// A request for the map already downloading returns true, but any other request returns
		// false while a job runs.
		if (downloadingInfo != null) {
			if( (downloadingInfo.getCity().equals(city)) && downloadingInfo.getType() == type ){
				//当前的下载，无须重新开始
				return true;
			} else {
				//下载任务繁忙
				return false;
			}
		}
		// A saved record keeps its downloaded size, so the download resumes at that offset;
		// otherwise the first catalogue match by exact city name and type starts at whatever size
		// the catalogue entry holds.
		TOfflineMapInfo info = findLocalMap(city,type);
		if( info == null ) {
			if (mapAdminSets == null || mapAdminSets.size() == 0)
				return false;
			ArrayList<City> cities = null;
			for (int i = 0; i < mapAdminSets.size(); i++) {
				cities = mapAdminSets.get(i).getCitys();
				for (int j = 0; j < cities.size(); j++) {
					City c = cities.get(j);
					if (!c.getName().equals(city)) {
						continue;
					}
					for (int m = 0; m < c.getMaps().size(); m++) {
						if (c.getMaps().get(m).getType() == type) {
							info = c.getMaps().get(m);
							break;
						}
					}
					if( info != null )
						break;
				}
				if( info != null )
					break;
			}
		}
		
		if( info == null )
			return false;
		String tempPath = MapSdkUtil.getStoragePath() + "tiandituSDK/";
		String stateFilePath = tempPath + info.getMapName() + ".dl";
		// The record is written before the worker starts, so findLocalMap and getPausedMaps can
		// see this map as unfinished later.
		saveDownloadState(info);
		info.setState(OFFLINEMAP_DOWNLOADING);
		downloadThread = new DownloadThread(info, stateFilePath);
		boolean rst = downloadThread.startDownload2();
		if( rst ) {
			downloadingInfo = info;
		} else {
			info.setState(OFFLINEMAP_DOWNLOAD_PAUSE);
		}
		return rst;
	}

	/**
	 * 暂停离线地图下载
	 */
	public void pauseDownload() {
		// stopDownload only sets a flag. Clearing the field also ends the worker's read loop at
		// its next check, and the worker then closes the file and rewrites the record with its
		// current progress.
		if( downloadThread != null ) {
			downloadThread.stopDownload();
			downloadThread = null;
		}
		downloadingInfo = null;
	}

	/**
	 * 获取下载情况
	 */
	public TOfflineMapInfo getDownloadInfo(String city, int type) {
		// Lookup order is the running job, then a saved record with its state forced to paused,
		// then a completed local map whose city contains the name and whose type matches.
		if (downloadingInfo != null
				&& (downloadingInfo.getCity().equals(city) && downloadingInfo.getType() == type))
			return downloadingInfo;
		TOfflineMapInfo info = findLocalMap(city,type);
		if (info != null) {
			info.setState(OFFLINEMAP_DOWNLOAD_PAUSE);
			return info;
		}
		//获取本地存在的地图信息
		ArrayList<TOfflineMapInfo> list = searchLocalMaps(city);
		if( list == null || list.size() == 0 ) {
			return null;
		} else {
			for(int i=0;i<list.size();i++) {
				if( list.get(i).getType() == type ) {
					return list.get(i);
				}
			}
			return null;
		}
	}

	/**
	 * 获取所有暂停下载的离线地图
	 */
	public ArrayList<TOfflineMapInfo> getPausedMaps() {
		// Returns null when no records exist, and removes at most one entry that equals the
		// running job.
		ArrayList<TOfflineMapInfo> list = loadPausedMaps();
		if( list == null || list.size() == 0 )
			return null;
		//去除正在下载的地图
		if( downloadingInfo == null ) {
			return list;
		} else {
			for(int i=0;i<list.size();i++) {
				if( list.get(i).equals(downloadingInfo) ) {
					list.remove(i);
					return list;
				}
			}
		}
		return list;
	}
	
	/**
	 * Scans .map files from the last array index down, skipping a file whose map name was already
	 * added. A non-empty filterCity keeps only entries whose city, or vector item name, contains
	 * it.
	 */
	private ArrayList<TOfflineMapInfo> loadLocalMaps(String path,String filterCity) {
		ArrayList<TOfflineMapInfo> list = new ArrayList<TOfflineMapInfo>();
		MapInfoReader reader = new MapInfoReader();
		File d = new File(path);
		if (d.isDirectory()) {
			File[] lFiles = d.listFiles();
			TOfflineMapInfo info = null;
			for (int i = lFiles.length; i > 0; i--) {
				String p = lFiles[i-1].getAbsolutePath();
				if (p.endsWith(".map")) {
					info = reader.read(p);
					if( info != null ) {
						if( !isDuplicate(list,info) ) { //确保不会重复添加地图
							if( filterCity != null && filterCity.length() != 0 ) {
								if( info.getCity().contains(filterCity) )
									list.add(info);
							} else 
								list.add(info);
						}
					}
				}
			}
		}
		
		//获取矢量离线地图库
		OfflineMapManager.MapItem[] arrInfo = null;
			VecMapView.GetOffLinemap();
			if( VecMapView.getVecOffLineMap() != null ) {
				arrInfo = VecMapView.getVecOffLineMap().mapItems;
				if( arrInfo != null ) {
					// Vector library items are added without the duplicate check. They get type 2,
					// levels 18 and 11, and a center scaled from degrees to microdegrees; for
					// example, x = 116.39 becomes 116390000.
					for(int i=0;i<arrInfo.length;i++) {
						if( filterCity != null && filterCity.length() != 0 && !arrInfo[i].name.contains(filterCity) )
							continue;
						TOfflineMapInfo info = new TOfflineMapInfo();
						info.setMapName(arrInfo[i].name);
						info.setPath(arrInfo[i].path);
						info.setType(2);
						if( arrInfo[i].center!= null )
							info.setCenter( new GeoPoint(
									(int)(arrInfo[i].center.x * 1E6),
									(int)(arrInfo[i].center.y * 1E6)) );
						info.setLevels(18, 11);
						info.setSize((int)arrInfo[i].size);
						list.add(info);
					}
				}
			}
			
		return list;
	}
	
	/**
	 * Duplicates are found by map name alone, compared with equals.
	 */
	private boolean isDuplicate(ArrayList<TOfflineMapInfo> list,TOfflineMapInfo info) {
		if( list == null || list.size() == 0) {
			return false;
		}
		int sz = list.size();
		for(int i=0;i<sz;i++) {
			if( list.get(i).getMapName().equals(info.getMapName()) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike searchLocalMaps, this compares city names exactly and returns the first saved record
	 * with the same type.
	 */
	private TOfflineMapInfo findLocalMap(String city,int type) {
		ArrayList<TOfflineMapInfo> list = loadPausedMaps();
		if (list == null) {
			return null;
		}
		TOfflineMapInfo info = null;
		for (int i = 0; i < list.size(); i++) {
			info = list.get(i);
			if (info.getCity().equals(city)
					&& info.getType() == type) {
				return info;
			}
		}
		return null;
	}

	private ArrayList<TOfflineMapInfo> loadPausedMaps() {
		String tempPath = MapSdkUtil.getStoragePath() + "tiandituSDK/";
		File d = new File(tempPath);
		// The directory is created if missing, so listFiles is called on a directory that has just
		// been made.
		if (!d.exists() || !d.isDirectory()) {
			d.mkdirs();
		}
		ArrayList<TOfflineMapInfo> list = new ArrayList<TOfflineMapInfo>();
		File[] files = d.listFiles();
		// Only records whose names end in ".map.dl" count, so only maps whose names end in ".map"
		// are found as paused.
		String lastName = ".map.dl";
		TOfflineMapInfo lInfo = null;
		for (int i = 0; i < files.length; i++) {
			if( files[i].isFile() && files[i].getName().endsWith(lastName) ) {
				lInfo = readMapInfo(files[i].getAbsolutePath());
				if( lInfo != null ) {
					list.add(lInfo);
				} 
			} 
		}
		// Returns null instead of an empty list, and both callers check for that.
		if( list.size() == 0 )
			return null;
		return list;
	}

	/**
	 * 保存下载进度
	 */
	private void saveDownloadState(TOfflineMapInfo info) {
		// Writes nine lines: city, type, version, path, downloaded size, total size, URL, center
		// (empty if none) and map name. readMapInfo depends on this exact order.
		String tempPath = MapSdkUtil.getStoragePath() + "tiandituSDK/";
		String filePath = tempPath + info.getMapName() + ".dl";
		// The stored path is always mapPath + name + ".tmp", whatever path the info currently
		// holds.
		String downloadPath = mapPath + info.getMapName() + tempSuffix; // 下载后保存
		try {
			File file = new File(filePath);
			file.delete();
			FileOutputStream out = new FileOutputStream(filePath);
			OutputStreamWriter outWriter = new OutputStreamWriter(out, "GBK");
			BufferedWriter bufferedWriter = new BufferedWriter(outWriter);
			bufferedWriter.write(info.getCity() + "\n");
			bufferedWriter.write(Integer.toString(info.getType()) + "\n");
			bufferedWriter.write(Integer.toString(info.getVersion()) + "\n");
			bufferedWriter.write(downloadPath + "\n");
			bufferedWriter.write(Integer.toString(info.getDownloadedSize()) + "\n");
			bufferedWriter.write(Integer.toString(info.getSize()) + "\n");
			bufferedWriter.write(info.getUrl() + "\n"); //下载地址
			GeoPoint c = info.getCenter();
			if( c != null )
				bufferedWriter.write(c.toString() + "\n");
			else
				bufferedWriter.write("\n");
			bufferedWriter.write(info.getMapName() + "\n");
			bufferedWriter.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TOfflineMapInfo readMapInfo(String path) {
		TOfflineMapInfo info = new TOfflineMapInfo();
		FileInputStream in = null;
		BufferedReader reader = null;
		try {
			in = new FileInputStream(path);
			InputStreamReader inReader = new InputStreamReader(in, "GBK");
			reader = new BufferedReader(inReader);
			info.setCity( reader.readLine() );
			// A missing or non-numeric line makes parseInt throw, so the record yields null and
			// loadPausedMaps skips it.
			info.setType( Integer.parseInt(reader.readLine()) );
			info.setVersion( Integer.parseInt(reader.readLine()) );
			info.setPath(reader.readLine());
			info.setDownloadedSize( Integer.parseInt(reader.readLine()) );
			info.setSize( Integer.parseInt(reader.readLine()) );
			info.setUrl(reader.readLine());
			String cen = reader.readLine();
			if( cen != null && cen.length() != 0 ) {
				String[] lonlat = cen.split(",");
				// The two comma-separated values are passed in reverse order; for example,
				// "116390000,39900000" gives GeoPoint(39900000, 116390000).
				info.setCenter( new GeoPoint(Integer.parseInt(lonlat[1]), Integer.parseInt(lonlat[0])) );
			}
			info.setMapName( reader.readLine() );
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			reader.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return info;
	}



	public interface OnGetMapsResult {
		/**
		 * errorCode is 0 when maps were loaded and -1 when the catalogue is null or empty.
		 */
		void onGetResult(ArrayList<MapAdminSet> mapSets, int errorCode);
	}

	/**
	 * Runs a single download job; startDownload2 must be called instead of start, because it
	 * prepares the file and request that run uses.
	 */
	class DownloadThread extends Thread {

		private boolean stopped = false;
		private TOfflineMapInfo info = null;
		private String savePath = null;
		private RandomAccessFile file = null;
		private HttpParams httpParams = null;
		private HttpGet httpGet = null;

		public DownloadThread(TOfflineMapInfo info, String sPath) {
			this.info = info;
			this.stopped = false;
			savePath = sPath;
		}

		/**
		 * Opens the ".tmp" file for read and write and seeks to the downloaded size, so new bytes
		 * follow the existing partial data. The range header asks for the rest of the file; for
		 * example, a size of 2048 gives "bytes=2048-". If the file cannot be opened, it returns
		 * false and no thread starts. Connection and socket timeouts are both 10 seconds.
		 */
		public synchronized boolean startDownload2() {
			stopped = false;
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpGet = new HttpGet();
			try {
				String path = info.getPath();
				if( !path.endsWith(tempSuffix) ) {
					info.setPath(path + tempSuffix);
				}
				this.file = new RandomAccessFile(info.getPath(), "rw");
				this.file.seek(info.getDownloadedSize());
			} catch (Exception e) {
				e.printStackTrace();
				stopped = true;
				return false;
			}
			httpGet.addHeader("Range", "bytes=" + info.getDownloadedSize() + "-");
			httpGet.setURI(URI.create(info.getUrl()));
			super.start();
			return true;
		}

		public void stopDownload() {
			stopped = true;
		}

		@Override
		public void run() {
			info.getDownloadedSize();
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpResponse response = null;
			try {
				response = client.execute(httpGet);
				// Both 200 and 206 are accepted.
				if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						|| (response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT)) {
					// The start offset is read back from the first request header, the Range
					// header added in startDownload2; the text between '=' and '-' of
					// "bytes=2048-" gives 2048.
					Header h[] = httpGet.getAllHeaders();
					String cr = h[0].getValue();
					int len = Integer.parseInt(cr.substring(cr.indexOf("=") + 1,
							cr.indexOf("-")));
					int downlen = len;
					InputStream responseStream = response.getEntity().getContent();
					int nRead;
					byte[] buf = new byte[1024];
					// The size is updated after every 1 KB chunk so getDownloadInfo shows live
					// progress. The loop ends at end of stream, on stopDownload, or when
					// pauseDownload clears downloadThread.
					while ((nRead = responseStream.read(buf)) != -1 && downloadThread != null && !stopped) {
						file.write(buf, 0, nRead);
						downlen += nRead;
						info.setDownloadedSize(downlen);
					}
					if (file != null) {
						file.close();
					}
					// When the stream ended without a pause, the .dl record is deleted and ".tmp"
					// is stripped by length; for example, "/m/a.map.tmp" becomes "/m/a.map" before
					// the rename.
					if (downloadThread != null && !stopped) {
						(new File(savePath)).delete();
						info.setDownloadedSize(info.getSize());
						String oldPath = info.getPath();
						int index = oldPath.length() - tempSuffix.length(); 
						String newPath = oldPath.substring(0, index);
						(new File(info.getPath())).renameTo( new File(newPath) );
						info.setPath(newPath);
						info.setState(OFFLINEMAP_DOWNLOAD_FINISHED);
						// 完成数据更新
					} else {
						// When paused, the record is rewritten with the bytes received so a later
						// startDownload resumes from there.
						info.setDownloadedSize(downlen);
						saveDownloadState(info);
					}
				} else {
					downloadingInfo = null;
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after success, pause or any exception, and always frees the manager for the
			// next job.
			stopped = true;
			downloadingInfo = null;
		}
	}

}
