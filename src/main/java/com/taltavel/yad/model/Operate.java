package com.taltavel.yad.model;

/**
点击操作类信息 13000
 */
public class Operate {
    public Float gyro_x; //浮点数, 可空 设备陀螺仪x轴
    public Float gyro_y; //浮点数, 可空 设备陀螺仪y轴
    public Float gyro_z; //浮点数, 可空 设备陀螺仪z轴
    public Float geo_x; //浮点数, 可空 设备地磁x轴
    public Float geo_y; //浮点数, 可空 设备地磁y轴

    /**
     * Primitive parameters mean this constructor never stores null, even though the fields are
     * boxed.
     */
    public Operate(float gyro_x, float gyro_y, float gyro_z, float geo_x, float geo_y) {
        this.gyro_x = gyro_x;
        this.gyro_y = gyro_y;
        this.gyro_z = gyro_z;
        this.geo_x = geo_x;
        this.geo_y = geo_y;
    }
}
