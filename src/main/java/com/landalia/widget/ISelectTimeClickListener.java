package com.landalia.widget;

/**
 * The answer of a SelectTimeDialog: cancel, or download the part of the file from left to right,
 * in seconds from the clip's start as the dialog's range bar gives them.
 */
public interface ISelectTimeClickListener {

    void cancel();

    void download(int left, int right, String fileName);
}
