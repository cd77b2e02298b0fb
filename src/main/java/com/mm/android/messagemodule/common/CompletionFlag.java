/*
 * Thread-shared done flag whose constructor and setters write under the instance's own lock, so it
 * can also serve as a wait/notify monitor.
 */
package com.mm.android.messagemodule.common;

public class CompletionFlag
{
	public boolean finished = false;
	public CompletionFlag(boolean wb)
	{
		synchronized (this)
		{
            finished = wb;
		}
	}
	public void setFinished()
	{
		synchronized (this)
		{
            finished = true;
		}
	}
	public void clearFinished()
	{
		synchronized (this)
		{
            finished=false;
		}
	}
}
