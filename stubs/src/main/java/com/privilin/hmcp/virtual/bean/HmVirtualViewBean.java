package com.privilin.hmcp.virtual.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): one on-screen key or stick of the
 * layout. keyType: 1 = key, 2 = key combination, 3 = direction pad, 4/5 = left/right stick,
 * 6 = WASD, 7 = arrow keys, 8..12 = mouse buttons and wheel. position: size (w, h) for a screen
 * 1920 px wide, centre (x, y) as a fraction of the screen.
 */
public class HmVirtualViewBean {
    private List<KeysDTO> keys = new ArrayList<>();
    private int keyType;
    private float scale = 1.0f;
    private PositionDTO position;
    private String name = "";
    private String picSelectedMD5;
    private String picUnselectedMD5;
    private String textRocketCenter;

    public List<KeysDTO> getKeys() {
        return keys;
    }

    public void setKeys(List<KeysDTO> keys) {
        this.keys = keys;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public PositionDTO getPosition() {
        return position;
    }

    public void setPosition(PositionDTO position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicSelectedMD5() {
        return picSelectedMD5;
    }

    public String getPicUnselectedMD5() {
        return picUnselectedMD5;
    }

    public String getTextRocketCenter() {
        return textRocketCenter;
    }

    public static class KeysDTO {
        private String key;
        private int code;

        public KeysDTO() {
        }

        public KeysDTO(String key, int code) {
            this.key = key;
            this.code = code;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    public static class PositionDTO {
        private int w;
        private int h;
        private double x;
        private double y;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }
    }
}
