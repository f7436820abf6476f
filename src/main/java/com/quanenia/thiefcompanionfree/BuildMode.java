/*
 * Holds one compile-time flag, PREVIEW, which is false here.
 */
package com.quanenia.thiefcompanionfree;

public class BuildMode 
{
	public static final boolean PREVIEW = false;
}
