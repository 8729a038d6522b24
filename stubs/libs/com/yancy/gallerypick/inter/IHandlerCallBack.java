/*
 * Stand-in for com.yancy.gallerypick.inter.IHandlerCallBack (GalleryPick). The library is not
 * served by any package registry; this is the callback interface the app implements.
 */
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
