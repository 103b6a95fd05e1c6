/*
 * Extracts a zip archive, given as a stream or a file path, into a target folder, recreating
 * directories and copying each file entry in 2048-byte chunks. The path overload opens the file
 * and hands it to the stream overload. Entries whose resolved path falls outside the folder are
 * skipped by a canonical-path check. An IOException is printed and ends extraction, and files
 * already written stay in place.
 */
package andrei.brusentcov.common.android;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZippingHelpers
{
	// utils
	
	public static void UnzipPackage(InputStream is, String Location)
	{
		FileOutputStream fout;
		ZipInputStream zin;
		ZipEntry ze = null;
		
		try
		{
			zin = new ZipInputStream(new BufferedInputStream(is));
			// getNextEntry moves the stream to the next entry's data, so the read loop below gets
			// only that entry's bytes and -1 at its end.
			while ((ze = zin.getNextEntry()) != null)
			{
				byte[] buffer = new byte[2048];
				
				// skip entries that would end up outside the target folder
				if (!IsInsideLocation(Location, ze.getName()))
					continue;
				
				if (ze.isDirectory())
				{
					(new File(Location, ze.getName())).mkdirs();
					continue;
				}
				
				File f = new File(Location, ze.getName());
				// Parent folders are created because an archive may list a file before its
				// directory entry, or without one.
				f.getParentFile().mkdirs();
				if (!f.exists())
					f.createNewFile();
				
				fout = new FileOutputStream(f);
				BufferedOutputStream bos = new BufferedOutputStream(fout, buffer.length);
				
				int size;
				while ((size = zin.read(buffer, 0, buffer.length)) != -1) {
					bos.write(buffer, 0, size);
				}

				// Flush and close the buffers
				bos.flush();
				bos.close();
			}
			
			zin.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private static boolean IsInsideLocation(String Location, String name) throws IOException
	{
		String base = new File(Location, "").getCanonicalPath();
		// The trailing separator stops a sibling folder such as /data/out2 from matching the base
		// /data/out.
		if (!base.endsWith(File.separator))
			base += File.separator;
		// Canonical paths resolve ".." and symbolic links; e.g. entry ../x.txt under /data/out
		// resolves to /data/x.txt and is rejected.
		return new File(Location, name).getCanonicalPath().startsWith(base);
	}
	
	public static void UnzipPackage(String filename, String Location)
	{
		InputStream is;
	    
		try
		{
			is = new FileInputStream(filename);
			UnzipPackage(is, Location);
			
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
}
