package com.bralatro.jump.repository.core.jumplets;

import com.bralatro.jump.common.core.exceptions.JumpValidationException;
import com.bralatro.jump.repository.core.exceptions.JumpRepositoryServiceException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class JumpRepositoryJumpletsUtils {
	
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Zips a copy of baseDir and returns the bytes, or null when baseDir or jumpletId is null or
	 * baseDir is not an existing directory. Only the .tacx files directly inside the copy are
	 * checked; one failing check throws JumpValidationException.
	 */
	public static byte[] zipTransformData(String jumpletId, String revisionId, String baseDir) throws IOException, JumpValidationException {

		if (baseDir == null || jumpletId == null)
			return null;

		File baseDirFile = new File(baseDir);
	
		if (!baseDirFile.exists() || !baseDirFile.isDirectory())
			return null;

		/* What we need to do is:
		 * 	1.) Create a new (temp) folder underneath the temp folder
		 *  2.) Copy the all contents of baseDir (recursively) into the new folder, so that the zipping works on a copy
		 *  		that does not change while this method runs
		 *  3.) zip up the recursively enumerated contents of the new folder
		 *  4.) Delete the temp folder	
		 */

		// Step 1: create temp dir
		File tempDir = File.createTempFile("jumplet", "jump");
		// createTempFile reserves a unique name; deleting that file and making a directory at the
		// same path gives a unique temp folder.
		if (!tempDir.delete())
			throw new IOException("Error creating temp dir");
		if (!tempDir.mkdir())
			throw new IOException("Error creating temp dir");
		File newDir = new File(tempDir, jumpletId + "-" + revisionId);
		// Step 2: copy contents of baseDir
		try {
			copyDirectoryContents(baseDirFile, newDir, 3);
		} catch (IOException e) {
			FileUtils.deleteQuietly(tempDir);
			throw e;
		}

		// build.xml references "bin"; it is fixed while zipping
		File buildXmlFile = new File(newDir, "build.xml");

		// Matching uses File.equals, which compares path strings, so these entries must be built
		// from the same newDir path the zipped files are built from.
		Set<File> ignoreFiles = getBuildArtifacts(jumpletId, newDir);
		
		/*
		 * 	Before zipping the jumplet, each .tacx manifest file is checked;
		 *  if the check fails, the transfer is aborted with an error message.
		 */		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ZipOutputStream zout = null;
		try {
			zout = new ZipOutputStream(bout);
			// set the level to max
			zout.setLevel(Deflater.BEST_COMPRESSION);
			// step 3, loop over directory contents and zip up
			File[] files = newDir.listFiles();
			for (File f : files) {

				String ext = FilenameUtils.getExtension(f.getAbsolutePath());
				// endsWith also accepts any extension that merely ends in "tacx".
				if (!StringUtils.isEmpty(ext) && ext.endsWith("tacx")) {
					if(!checkJumpletManifest(f)){
						throw new JumpValidationException("The Jumplet with ID " + jumpletId + " and revision " + revisionId + 
								               " could not be transferred because its Manifest file could not be updated. Please try again.");
					}
				}
				// build.xml is rewritten inside the copy, so the zip holds "antbin" and baseDir
				// stays unchanged.
				zipTransformFile(newDir.getAbsolutePath(), zout, f, buildXmlFile, ignoreFiles);
			}
		} finally {
			// cleanup the streams
			if (zout != null)
				try {
					// Closing writes the end of the zip; bout is only a complete archive after
					// this.
					zout.close();
				} catch (Throwable e) {
				}
			// step 4, cleanup the temp dir
			try {
				// The temp folder is removed on success and failure alike; delete errors are
				// ignored.
				FileUtils.forceDelete(tempDir);
			} catch (Throwable e) {
			}
		}

		return bout.toByteArray();

	}

	/**
	 * True when the file has fewer than 2 lines, or its second line has fewer than 4 tokens, or
	 * the fourth token equals "Repo" plus the third: "a b 1f Repo1f" passes. False on a read
	 * error.
	 */
	private static boolean checkJumpletManifest(File f) {
		try {			
			List<String> list = FileUtils.readLines(f);
			if (list.size() < 2) {
				return true; // here just do basic check
			}
			
			// the second line holds the hash as third token and the repository hash as fourth token
			String hashLine = list.get(1);
			// Splitting on a single whitespace character means two adjacent spaces yield an empty
			// token that still counts.
			String[] tokens = hashLine.split("\\s");
			if(tokens == null || tokens.length < 4){
				return true;
			}
			
			String hash = tokens[2].trim();	
			String repoHash = tokens[3].trim();
			if(repoHash.equals("Repo" + hash)){
				return true;
			}   		
			return false;
		} catch(IOException e) {
			return false;
		}		
	}

	/**
	 * Empties distDir, then extracts the zip into it; every failure is rethrown as
	 * JumpRepositoryServiceException.
	 */
	public static void unzipTransformData(String jumpletId, String distDir, byte[] zippedContent)
			throws JumpRepositoryServiceException {

		File dest = new File(distDir);
		cleanJumpletCacheFolder(dest);

		File buildXmlFile = new File(dest, "build.xml");
		Set<File> ignoreFiles = getBuildArtifacts(jumpletId, dest);

		ByteArrayInputStream in = new ByteArrayInputStream(zippedContent);
		ZipInputStream zin = new ZipInputStream(in);

		ZipEntry ze = null;
		try {
			// The trailing separator stops a sibling such as "/a/dist2" from passing the prefix
			// check for "/a/dist".
			String destPath = dest.getCanonicalPath() + File.separator;
			while ((ze = zin.getNextEntry()) != null) {
				// Names written by zipTransformData start with a separator; File(parent, child)
				// still resolves them under dest.
				File zipEntryFile = new File(dest, ze.getName());
				// reject entries that would end up outside the destination folder
				if (!zipEntryFile.getCanonicalPath().startsWith(destPath))
					throw new IOException("Invalid zip entry: " + ze.getName());
				// ignore build artifacts and do not replace them
				if (ignoreFiles.contains(zipEntryFile))
					continue;
				// Only the exact artifact paths are skipped; entries beneath "bin" are not in the
				// set.
				unzipTransformEntry(zipEntryFile, ze, zin);
				if (zipEntryFile.equals(buildXmlFile))
					fixBuildXml(zipEntryFile);
			}
			zin.closeEntry();
		} catch (Throwable t) {
			throw new JumpRepositoryServiceException(t);
		} finally {
			try {
				zin.close();
			} catch (Throwable e) {
			}
			try {
				in.close();
			} catch (Throwable e) {
			}
		}

	}

	// copy contents from baseDirFile dir to newDir dir, retrying while tries are left
	private static void copyDirectoryContents(File baseDirFile, File newDir, int tries) throws IOException {
		// Makes up to tries attempts 100 ms apart: tries 3 gives three attempts. If all fail, the
		// last error is thrown.
		boolean retry = false;
		try {
			FileUtils.copyDirectory(baseDirFile, newDir);
		} catch (IOException e1) {
			retry = true;
			tries--;
			if (tries <= 0)
				throw e1;
		} finally {
			if (retry && tries > 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					retry = true;
					tries--;
				}
				copyDirectoryContents(baseDirFile, newDir, tries);
			}
		}

	}

	// build artifacts to not transfer
	private static Set<File> getBuildArtifacts(String jumpletId, File jumpletHome) {
		Set<File> ignoreFiles = new HashSet<File>();
		ignoreFiles.add(new File(jumpletHome, "jumplet.cache.xml"));
		ignoreFiles.add(new File(jumpletHome, jumpletId + ".jar"));
		ignoreFiles.add(new File(jumpletHome, "bin"));
		ignoreFiles.add(new File(jumpletHome, "antbin"));
		return ignoreFiles;
	}

	private static void cleanJumpletCacheFolder(File dest) throws JumpRepositoryServiceException  {
		// delete the dest dir and recreate it empty
		if (dest.exists() && dest.isDirectory()) {
			try {
				FileUtils.forceDelete(dest);
			} catch (IOException e1) {
				throw new JumpRepositoryServiceException(e1);
			} 
		}
		dest.mkdirs();
	}

	// fix the build.xml to reference antbin not bin for build output
	private static void fixBuildXml(File buildXmlFile) throws IOException {
		String buildXml = FileUtils.readFileToString(buildXmlFile);
		// Only the quoted token "bin" matches; the result contains no "bin" in quotes, so running
		// this twice changes nothing.
		String updatedBuildXml = buildXml.replaceAll("\"bin\"", "\"antbin\"");
		FileUtils.writeStringToFile(buildXmlFile, updatedBuildXml);
	}

	// unzip a zip entry to 'file' from 'zin'
	private static void unzipTransformEntry(File file, ZipEntry ze, ZipInputStream zin) throws Exception {
		if (ze.isDirectory()) {
			file.mkdirs();
		} else {
			// create parents if necessary
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			BufferedOutputStream fout = null;
			try {
				fout = new BufferedOutputStream(new FileOutputStream(file));
				// copy the bytes
				JumpRepositoryJumpletsUtils.copyBytes(zin, fout);
			} finally {
				if (fout != null)
					try {
						fout.close();
					} catch (Throwable e) {
					}
			}
		}
	}

	// zip a single jumplet transform file into the zout stream
	private static void zipTransformFile(String baseDir, ZipOutputStream zout, File transformFile,
			File buildXmlFile, Set<File> ignoreFiles) throws IOException {
		// Example: baseDir "/t/a-1" and path "/t/a-1/src/X.java" give "/src/X.java".
		String fullPath = transformFile.getPath();
		// this is the path we want the file to have in the zip file
		String relativePath = fullPath.substring(baseDir.length(), fullPath.length());
		// An ignored directory is skipped together with everything under it, since recursion never
		// starts.
		if (ignoreFiles.contains(transformFile))
			return;
		// check to see if we are a directory, if so then we recurse
		if (transformFile.isDirectory()) {
			// The trailing "/" marks a directory entry in the zip format.
			ZipEntry ze = new ZipEntry(relativePath + "/");
			zout.putNextEntry(ze);
			String[] fileNames = new File(fullPath).list();

			File[] fileList = new File[fileNames.length];
			for (int i = 0; i < fileList.length; i++) {
				// Children are rebuilt from baseDir so their paths compare equal to the ignore set
				// entries.
				fileList[i] = new File(baseDir, relativePath + File.separator + fileNames[i]);
				zipTransformFile(baseDir, zout, fileList[i], buildXmlFile, ignoreFiles);
			}
			return;
		}

		if (transformFile.equals(buildXmlFile))
			fixBuildXml(buildXmlFile);

		FileInputStream fin = null;
		try {
			fin = new FileInputStream(transformFile);
			// create the zip entry for this file
			ZipEntry ze = new ZipEntry(relativePath);
			zout.putNextEntry(ze);
			// pump the bytes out to the zout stream
			copyBytes(fin, zout);
		} finally {
			if (fin != null)
				try {
					fin.close();
				} catch (Throwable e) {
				}
		}
	}

	private static void copyBytes(InputStream in, OutputStream out) throws IOException {
		int bytesRead = 0;
		// each call has its own buffer, so threads copying at the same time don't share bytes
		byte[] buffer = new byte[BUFFER_SIZE];
		// read returns -1 at the end; on a ZipInputStream that is the end of the current entry.
		while ((bytesRead = in.read(buffer)) >= 0) {
			out.write(buffer, 0, bytesRead);
		}
	}

}
