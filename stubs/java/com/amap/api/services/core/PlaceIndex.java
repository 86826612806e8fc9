// Part of the stand-in for the AMap search SDK (com.amap.api.services), not of the SDK itself:
// the places the stand-in's geocoder and input tips know, since AMap's servers cannot be reached
// here. Each place has its province, city, district and position (GCJ-02, as AMap gives them);
// city and district centres carry their own name. A test can add more with add().
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class PlaceIndex {

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final LatLonPoint point;

        Place(String name, String province, String city, String district, double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.point = new LatLonPoint(latitude, longitude);
        }

        /** A named place, not the centre of a city or district. */
        public boolean isLandmark() {
            return !name.equals(city) && !name.equals(district);
        }

        /** As AMap writes it: province, city (unless the same), district, then the place. */
        public String formatAddress() {
            return isLandmark() ? area() + name : area();
        }

        /** Province, city (unless the same) and district. */
        public String area() {
            return city.equals(province) ? province + district : province + city + district;
        }
    }

    private static final List<Place> PLACES = new ArrayList<Place>();

    static {
        add("北京市", "北京市", "北京市", "东城区", 39.904690, 116.407170);
        add("海淀区", "北京市", "北京市", "海淀区", 39.959912, 116.298056);
        add("朝阳区", "北京市", "北京市", "朝阳区", 39.921470, 116.443108);
        add("北京大学", "北京市", "北京市", "海淀区", 39.992810, 116.310450);
        add("清华大学", "北京市", "北京市", "海淀区", 40.000310, 116.326760);
        add("中国人民大学", "北京市", "北京市", "海淀区", 39.970030, 116.317660);
        add("北京师范大学", "北京市", "北京市", "海淀区", 39.961920, 116.366680);
        add("上海市", "上海市", "上海市", "黄浦区", 31.231706, 121.472644);
        add("杨浦区", "上海市", "上海市", "杨浦区", 31.259541, 121.526077);
        add("复旦大学", "上海市", "上海市", "杨浦区", 31.298630, 121.501540);
        add("同济大学", "上海市", "上海市", "杨浦区", 31.283610, 121.502030);
        add("上海交通大学", "上海市", "上海市", "闵行区", 31.025170, 121.433740);
        add("天津市", "天津市", "天津市", "和平区", 39.085490, 117.201500);
        add("南开大学", "天津市", "天津市", "南开区", 39.105010, 117.168060);
        add("广州市", "广东省", "广州市", "越秀区", 23.129110, 113.264385);
        add("天河区", "广东省", "广州市", "天河区", 23.124680, 113.361200);
        add("中山大学", "广东省", "广州市", "海珠区", 23.096460, 113.298790);
        add("华南理工大学", "广东省", "广州市", "天河区", 23.151840, 113.344200);
        add("深圳市", "广东省", "深圳市", "福田区", 22.543096, 114.057865);
        add("深圳大学", "广东省", "深圳市", "南山区", 22.533330, 113.935900);
        add("杭州市", "浙江省", "杭州市", "上城区", 30.274084, 120.155070);
        add("浙江大学", "浙江省", "杭州市", "西湖区", 30.263600, 120.123000);
        add("南京市", "江苏省", "南京市", "玄武区", 32.060255, 118.796877);
        add("南京大学", "江苏省", "南京市", "鼓楼区", 32.056400, 118.779700);
        add("东南大学", "江苏省", "南京市", "玄武区", 32.054700, 118.794000);
        add("武汉市", "湖北省", "武汉市", "江岸区", 30.592849, 114.305539);
        add("武汉大学", "湖北省", "武汉市", "武昌区", 30.540000, 114.362000);
        add("华中科技大学", "湖北省", "武汉市", "洪山区", 30.513000, 114.414000);
        add("成都市", "四川省", "成都市", "青羊区", 30.572815, 104.066801);
        add("四川大学", "四川省", "成都市", "武侯区", 30.632000, 104.084000);
        add("西安市", "陕西省", "西安市", "新城区", 34.341574, 108.939770);
        add("西安交通大学", "陕西省", "西安市", "碑林区", 34.246000, 108.984000);
    }

    private PlaceIndex() {
    }

    public static synchronized void add(String name, String province, String city, String district,
            double latitude, double longitude) {
        PLACES.add(new Place(name, province, city, district, latitude, longitude));
    }

    /** The places whose names contain the keyword (or are contained in it), within the city when one is given. */
    public static synchronized List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : PLACES) {
            if ((place.name.contains(keyword) || keyword.contains(place.name)) && inCity(place, city)) {
                found.add(place);
            }
        }
        return found;
    }

    /** The place nearest to the point. */
    public static synchronized Place nearest(LatLonPoint point, boolean landmarksOnly) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : PLACES) {
            if (landmarksOnly && !place.isLandmark()) {
                continue;
            }
            double d = distance(point, place.point);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }

    private static boolean inCity(Place place, String city) {
        if (city == null || city.length() == 0) {
            return true;
        }
        String bare = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        return place.city.startsWith(bare) || place.province.startsWith(bare);
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
