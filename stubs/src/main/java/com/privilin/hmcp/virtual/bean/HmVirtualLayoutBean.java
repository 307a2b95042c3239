package com.privilin.hmcp.virtual.bean;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the on-screen keyboard/gamepad layout, parsed from the layout JSON ("config" part). */
public class HmVirtualLayoutBean {
    private ConfigDTO config;

    public ConfigDTO getConfig() {
        return config;
    }

    public void setConfig(ConfigDTO config) {
        this.config = config;
    }

    public static class ConfigDTO {
        private String pic_rocker_center_MD5;
        private String pic_rocker_direction_MD5;
        private float centerToBoundaryScale;
        private int xbox_joystick_center_reset;

        public String getPic_rocker_center_MD5() {
            return pic_rocker_center_MD5;
        }

        public void setPic_rocker_center_MD5(String value) {
            pic_rocker_center_MD5 = value;
        }

        public String getPic_rocker_direction_MD5() {
            return pic_rocker_direction_MD5;
        }

        public void setPic_rocker_direction_MD5(String value) {
            pic_rocker_direction_MD5 = value;
        }

        public float getCenterToBoundaryScale() {
            return centerToBoundaryScale;
        }

        public void setCenterToBoundaryScale(float value) {
            centerToBoundaryScale = value;
        }

        public int getXbox_joystick_center_reset() {
            return xbox_joystick_center_reset;
        }

        public void setXbox_joystick_center_reset(int value) {
            xbox_joystick_center_reset = value;
        }
    }
}
