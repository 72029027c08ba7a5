/*
 * Gson holder for the province and city tree. The outer list and each province's name share the
 * key Province, which works because Gson matches names separately within each class.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

/**
 * 省市列表, parsed from assets/ZSJCity.json:
 * {"Province":[{"Province":"...","City":[{"CityName":"..."}]}]}
 */
public class City {

    private List<ProvinceEntity> Province;

    public List<ProvinceEntity> getProvince() {
        return Province;
    }

    public static class ProvinceEntity {
        private String Province;
        /**
         * Under each province the list key is City, matching the JSON shape in the class comment.
         */
        private List<CityEntity> City;

        public String getProvince() {
            return Province;
        }

        public List<CityEntity> getCity() {
            return City;
        }

        public static class CityEntity {
            private String CityName;

            public String getCityName() {
                return CityName;
            }
        }
    }
}
