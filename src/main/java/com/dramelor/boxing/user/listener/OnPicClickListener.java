/*
 * Callback that receives the list position of the picture that was tapped.
 */
package com.dramelor.boxing.user.listener;

public interface OnPicClickListener {

    void onPicClick(int position);
}
