/*
 * Maps image URLs to files in the app cache directory, and keeps the map in memory and as JSON in
 * a preference. afterInject loads the map and must run before any other method, since cachedImages
 * is null until then. getCachedImagePath returns a known path, refreshing its access time and
 * scheduling a delayed save, or makes up a new path and records it. cacheImage writes bytes to
 * that path. clearOldCache removes entries not touched for 30 days before the last save. syncObj
 * guards the map.
 */
package jp.obtarel.showroom.util;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import app.util3.FileUtils;
import jp.obtarel.showroom.App;
import jp.obtarel.showroom.pref.ImageCachePref_;

public class ImageFileCache {

	/**
	 * 30 days in milliseconds, that is 2,592,000,000.
	 */
	private static final long CACHE_LIFETIME = 30L * 24 * 60 * 60 * 1000;

	App app;

	ImageCachePref_ imageCachePref;

	/**
	 * Holds the pending delayed save; it is replaced on each scheduleWrite.
	 */
	Timer writeTimer;

	Object syncObj = new Object();
	CachedImages cachedImages;

	/**
	 * Entries are turned into JSON with the App mapper and stored in the preference.
	 */
	static class CachedImage implements Serializable {
		String originalUrl;
		String cachedImagePath;
		long lastAccessDate;

		public CachedImage(String originalUrl, String cachedImagePath)
		{
			this.originalUrl = originalUrl;
			this.cachedImagePath = cachedImagePath;
			this.lastAccessDate = System.currentTimeMillis();
		}

		void updateLastAccess()
		{
			lastAccessDate = System.currentTimeMillis();
		}
	}

	static class CachedImages implements Serializable {
		Hashtable<String,CachedImage> cachedImages = new Hashtable<String,CachedImage>();
	}

	public void afterInject()
	{
		synchronized ( syncObj )
		{
			// A missing or empty preference, or JSON that fails to parse, starts an empty map; the
			// files of dropped entries stay on disk.
			String str = imageCachePref.serializedCachedImages().get();
			if ( str != null && !str.isEmpty() ) {
				try
				{
					cachedImages = app.getMapper().readValue( str, CachedImages.class );
				}
				catch ( IOException e )
				{
					e.printStackTrace();
					Logger.errorf( e );
					cachedImages = new CachedImages();
				}
			} else {
				cachedImages = new CachedImages();
			}
		}
	}

	// キャッシュ画像が存在するかどうか判定
	public boolean cachedImageExists( String imageUrl )
	{
		// A miss records a new entry as a side effect, so asking about a URL adds it to the map
		// even when no file is ever written.
		String cachedImagePath = getCachedImagePath( imageUrl );
		return FileUtils.fileExists( cachedImagePath );
	}

	// キャッシュ画像のファイル名を生成して返す
	public String getCachedImagePath( final String imageUrl )
	{
		// A null URL gives "", which cachedImageExists then checks as a path.
		if ( null == imageUrl )
		{
			return "";
		}
		CachedImage cachedImage = cachedImages.cachedImages.get( imageUrl );
		if ( cachedImage != null )
		{
			Logger.infof( "ImageCache : UPD " + imageUrl );
			cachedImage.updateLastAccess();
			scheduleWrite();
			return cachedImage.cachedImagePath;
		}
		else
		{
			StringBuffer hash = new StringBuffer();
			try
			{
				MessageDigest md = MessageDigest.getInstance( "MD5" );
				md.update( imageUrl.getBytes( "UTF-8" ) );
				byte[] digests = md.digest();
				for ( int i = 0; i < digests.length; i++ )
				{
					// Each byte is written in hex without zero padding, so 0x0a adds "a" and not
					// "0a".
					hash.append( Integer.toHexString( digests[i] & 0xFF ) );
				}
			}
			catch ( Exception e )
			{
				// never
				return "";
			}
			int i = imageUrl.indexOf( "?" );
			String str = i != -1 ? imageUrl.substring( 0, i ) : imageUrl;
			i = str.lastIndexOf( "." );
			if ( i != -1 && i > str.lastIndexOf( "/" ) )
			{
				str = str.substring( i + 1 );
			}
			else
			{
				// With no dot in the last path segment, that segment is used instead.
				i = str.lastIndexOf( "/" );
				str = i != -1 ? str.substring( i + 1 ) : str;
			}
			// The current time in the name gives a URL that is added again after cleanup a new
			// file name instead of the old one.
			hash.append( "." ).append( System.currentTimeMillis() ).append( "." ).append( str );
			String cachedImagePath = app.getCacheDir() + "/" + hash.toString();
			Logger.infof( "ImageCache : ADD " + imageUrl + " -> " + cachedImagePath );
			synchronized ( syncObj )
			{
				cachedImages.cachedImages.put( imageUrl, new CachedImage( imageUrl, cachedImagePath ) );
			}
			return cachedImagePath;
		}
	}

	// キャッシュ画像をファイルに書き出す
	public boolean cacheImage( String imageUrl, byte[] data )
	{
		String cachedImagePath = getCachedImagePath( imageUrl );
		return FileUtils.writeFileAtomically( cachedImagePath, data );
	}

	/**
	 * Debounce: each call cancels the pending timer and starts a new 5-second one, so a burst of
	 * cache hits saves once, 5 s after the last hit. The lock here is this object, not syncObj.
	 */
	public synchronized void scheduleWrite()
	{
		if ( null != writeTimer )
		{
			writeTimer.cancel();
		}
		writeTimer = new Timer();
		writeTimer.schedule( new TimerTask()
		{
			@Override
			public void run()
			{
				saveSharedPref();
				writeTimer = null;
			}
		}, 5 * 1000 );
	}

	/**
	 * The map is turned into a string under syncObj and written outside the lock. lastAccess
	 * records the save time that clearOldCache measures against.
	 */
	final void saveSharedPref()
	{
		Logger.infof( "ImageCache : SAVE" );
		try
		{
			String str;
			synchronized ( syncObj )
			{
				str = app.getMapper().writeValueAsString( cachedImages );
			}
			imageCachePref.serializedCachedImages().put( str );
			imageCachePref.lastAccess().put( Long.valueOf( System.currentTimeMillis() ) );
		}
		catch ( JsonProcessingException e )
		{
			e.printStackTrace();
			Logger.errorf( e );
		}
	}

	public void clearOldCache()
	{
		// The cutoff counts back from the last save, not from now. With a save at time T, entries
		// last used before T minus 30 days are deleted.
		final long oldDate = imageCachePref.lastAccess().get() - CACHE_LIFETIME;
		synchronized ( syncObj )
		{
			// Candidates are collected first because removing from the Hashtable while looping
			// over its values would throw ConcurrentModificationException. Removals are not saved
			// until the next saveSharedPref.
			ArrayList<CachedImage> deleteCandidates = new ArrayList<CachedImage>();
			for ( CachedImage cachedImage : cachedImages.cachedImages.values() )
			{
				if ( cachedImage.lastAccessDate < oldDate )
				{
					deleteCandidates.add( cachedImage );
				}
			}
			for ( CachedImage cachedImage : deleteCandidates )
			{
				Logger.infof( "ImageCache : DEL " + cachedImage.originalUrl );
				FileUtils.deleteRecursively( new File( cachedImage.cachedImagePath ) );
				cachedImages.cachedImages.remove( cachedImage.originalUrl );
			}
		}
	}
}
