/*
 * Callback taking one int id, handed to the video cell in HotVideoDetailAdapter.
 */
package com.dramelor.boxing.find.interfaceImp;

public interface VideoToPayInterface {

    void videoToPyay(int id);
}
