// Stand-in for HAlbum's LocalMedia: one picked file; a new one has a null path.
package cn.huangqiqiang.halbum.entity;

public class LocalMedia {
    private String mPath;

    public LocalMedia() {
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
