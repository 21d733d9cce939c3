/*
 * Wraps Android and java.nio calls (CloseGuard creation, ClassValue lookup, FileSystemException
 * and NoSuchFileException construction) in top-level functions, each carrying a suppression of the
 * NewApi lint check.
 */
package okio

import android.annotation.SuppressLint
import android.util.CloseGuard
import java.nio.file.FileSystemException
import java.nio.file.NoSuchFileException

/**
 * Returns a fresh CloseGuard on each call; no state is shared between calls.
 */
@SuppressLint("NewApi")
fun createCloseGuard(): CloseGuard = CloseGuard()

/** java.lang.ClassValue */
@SuppressLint("NewApi")
fun getFromCache(classValue: ClassValue<*>, type: Class<*>) : Any? = classValue.get(type)

/** java.nio.file.FileSystemException */
@SuppressLint("NewApi")
fun newFileSystemException(file: String?, other: String?, reason: String?) = FileSystemException(file, other, reason)

/** java.nio.file.NoSuchFileException */
@SuppressLint("NewApi")
fun newNoSuchFileException(file: String?, other: String?, reason: String?) = NoSuchFileException(file, other, reason)

/**
 * The body is empty, so a call has no effect.
 */
@SuppressLint("NewApi")
fun doNothing(){}

@SuppressLint("NewApi")
fun doNothingInternal(){}
