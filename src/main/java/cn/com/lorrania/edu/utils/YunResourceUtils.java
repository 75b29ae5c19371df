package cn.com.lorrania.edu.utils;

import cn.com.lorrania.edu.R;

public class YunResourceUtils {
    /** Icon of a cloud-library item by its resource type (1 document, 2 video, 3 audio, 4 folder). */
    public static int getResourceTypeIcon(int resourceType) {
        switch (resourceType) {
            case 2:
                return R.drawable.ic_yun_video;
            case 3:
                return R.drawable.ic_yun_audio;
            case 4:
                return R.drawable.ic_yun_folder;
            default:
                return R.drawable.ic_yun_doc;
        }
    }
}
