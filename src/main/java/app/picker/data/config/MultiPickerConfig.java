/*
 * Mutable settings bean on top of PickerSelectConfig. Defaults: four columns, one pick, images
 * shown, videos hidden, and camera and preview off.
 */
package app.picker.data.config;

import java.util.LinkedHashSet;
import java.util.Set;

import app.core.picker.config.PickerSelectConfig;
import app.picker.data.MimeType;

/**
 * The settings of a pick from the gallery: the types offered, how many may be picked, and what the
 * picker shows.
 */
public class MultiPickerConfig extends PickerSelectConfig {
    /**
     * Insertion-ordered, so the types keep the order they were added in.
     */
    private Set<MimeType> mimeTypes = new LinkedHashSet<>();
    private int columnCount = 4;
    /**
     * The setter checks no range; 1 means a single pick.
     */
    private int maxCount = 1;
    private int selectMode;
    private boolean showCamera;
    private boolean preview;
    private boolean canPreviewVideo;
    private boolean showVideo;
    private boolean showImage = true;
    private boolean videoSinglePick;
    private boolean singlePickImageOrVideoType;

    public Set<MimeType> getMimeTypes() {
        // Returns the live set, so changes made through it do alter this config.
        return mimeTypes;
    }

    public void setMimeTypes(Set<MimeType> types) {
        // Copies the given set, so later changes to the caller's set don't reach the config; a
        // null argument throws NullPointerException.
        mimeTypes = new LinkedHashSet<>(types);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }

    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    public void setShowCamera(boolean show) {
        showCamera = show;
    }

    public void setPreview(boolean show) {
        preview = show;
    }

    public void setCanPreviewVideo(boolean can) {
        canPreviewVideo = can;
    }

    public void setShowVideo(boolean show) {
        showVideo = show;
    }

    public void setShowImage(boolean show) {
        showImage = show;
    }

    public void setVideoSinglePick(boolean single) {
        videoSinglePick = single;
    }

    public void setSinglePickImageOrVideoType(boolean single) {
        singlePickImageOrVideoType = single;
    }
}
