/*
 * Pairs a list of notices with one separate drainage notice.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

public class GameNoticeResult implements Serializable {
    private List<GameNotice> notices;
    private GameNotice drainage;

    public List<GameNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<GameNotice> notices) {
        this.notices = notices;
    }
    public GameNotice getDrainage() {
        return drainage;
    }

    public void setDrainage(GameNotice drainage) {
        this.drainage = drainage;
    }
    /**
     * True whenever a drainage notice is present, even if its qrCodeUrl is null or empty.
     */
    public boolean isShowQr() {
        return getDrainage() != null;
    }

}
