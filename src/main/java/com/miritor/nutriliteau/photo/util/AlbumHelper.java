/*
 * Reads image paths from MediaStore through a ContentResolver and groups them by bucket ID into
 * ImageBucket lists of ImageItem. init must run before getImagesBucketList, and the result is
 * cached until a refresh is requested.
 */
package com.miritor.nutriliteau.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统相册(MediaStore)读取图片, 按相册(bucket)分组
 */
public class AlbumHelper {
    private ContentResolver cr;
    private List<ImageBucket> bucketList;

    public void init(Context context) {
        cr = context.getContentResolver();
    }

    /**
     * @param refresh true 重新读取, false 已读取过时返回上次的结果
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // Returns the same cached list object when refresh is false, so callers see any changes
        // made to it.
        if (bucketList != null && !refresh) {
            return bucketList;
        }
        // LinkedHashMap keeps buckets in order of first appearance. With rows sorted newest first,
        // the bucket holding the most recent image comes first: rows A(X), B(Y), C(X) give X[A, C]
        // then Y[B].
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] columns = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the map empty, so an empty list is returned and cached.
        if (cursor != null) {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows without a file path are skipped and not counted.
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(bucketIdIndex);
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(bucketNameIndex);
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                bucket.imageList.add(item);
                // Each added item also increments count, so count grows in step with imageList.
                bucket.count++;
            }
            cursor.close();
        }
        bucketList = new ArrayList<ImageBucket>(buckets.values());
        return bucketList;
    }
}
