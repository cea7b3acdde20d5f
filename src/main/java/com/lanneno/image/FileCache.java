/*
 * Maps string keys to files in a folder named cache under the feed image directory, creating that
 * folder on construction.
 */
package com.lanneno.image;

import android.content.Context;

import com.lanneno.garrerel.timeline.FeedImageStorage;

import java.io.File;

public class FileCache
  {
    private File cacheDirectory;

    public FileCache(Context context)
      {
        File directory = FeedImageStorage.getImageDirectory(context);
        cacheDirectory = new File(directory, "cache");
        if (!cacheDirectory.exists())
          {
            cacheDirectory.mkdirs();
          }
      }

    public File getCacheFile(String key)
      {
        // The name is the key's hashCode in decimal, so a negative hash gives a name starting with
        // a minus sign, and distinct keys with equal hashes share one file.
        String filename = String.valueOf(key.hashCode());
        File file = new File(cacheDirectory, filename);
        return file;

      }

  }
