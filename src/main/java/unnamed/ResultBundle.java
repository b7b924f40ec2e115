/*
 * Holds the info a processing result must fill back: note, video, track, share, meta and page
 * objects. Its setters are private, so values are set only through the nested Builder; getters
 * return whatever was set, or null. Builder setters return the builder for chaining, and build()
 * copies the six values into a fresh bundle.
 */
package unnamed;

/**
 * 处理结果需要回填的信息
 */
public class ResultBundle {
    // 图文信息
    private NoteInfo noteInfo;

    // 视频信息
    private VideoInfo videoInfo;

    private TrackInfo trackInfo;

    // 可分享内容
    private Listener shareInfo;

    private MetaInfo metaInfo;

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public Listener getShareInfo() {
        return shareInfo;
    }


    public PageInfo2 getPageInfo() {
        return pageInfo;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    /**
     * Declared after the getters but set by build like the other fields.
     */
    private PageInfo2 pageInfo;

    /**
     * Collects values one by one; any setter may be skipped, leaving that field null in the
     * bundle.
     */
    public static class Builder {
        private NoteInfo noteInfo;
        private PageInfo2 pageInfo;
        private VideoInfo videoInfo;
        private Listener shareInfo;

        private MetaInfo metaInfo;

        private TrackInfo trackInfo;

        public Builder setShareInfo(Listener shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }

        public Builder setNoteInfo(NoteInfo noteInfo) {
            this.noteInfo = noteInfo;
            return this;
        }

        public Builder setMetaInfo(MetaInfo metaInfo) {
            this.metaInfo = metaInfo;
            return this;
        }

        public Builder setPageInfo(PageInfo2 pageInfo) {
            this.pageInfo = pageInfo;
            return this;
        }

        public Builder setTrackInfo(TrackInfo trackInfo) {
            this.trackInfo = trackInfo;
            return this;
        }

        public Builder setVideoInfo(VideoInfo videoInfo) {
            this.videoInfo = videoInfo;
            return this;
        }

        /**
         * Each call creates a new bundle from the builder's current values, so one builder can
         * yield several bundles, and later setter calls do not change bundles already built.
         */
        public ResultBundle build() {
            ResultBundle o = new ResultBundle();
            o.setPageInfo(pageInfo);
            o.setNoteInfo(noteInfo);
            o.setMetaInfo(metaInfo);
            o.setVideoInfo(videoInfo);

            o.setTrackInfo(trackInfo);
            o.setShareInfo(shareInfo);
            return o;
        }
    }

    /**
     * Private setters reached only by Builder.build; each stores and returns its argument.
     */
    private TrackInfo setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
        return trackInfo;
    }

    private NoteInfo setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
        return noteInfo;
    }

    private PageInfo2 setPageInfo(PageInfo2 pageInfo) {
        this.pageInfo = pageInfo;
        return pageInfo;
    }

    private MetaInfo setMetaInfo(MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
        return metaInfo;
    }

    private VideoInfo setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        return videoInfo;
    }

    private Listener setShareInfo(Listener shareInfo) {
        this.shareInfo = shareInfo;
        return shareInfo;
    }
}
