/*
 * Groups several kinds of search-result records in one holder: a single movie, a list of movie
 * choices, a list of local places, a single place, a region/address record and a URL, plus a
 * datatype string. Every member starts as an empty record or empty list, so the no-argument
 * constructor gives non-null getters except getDatatype. The full constructor overwrites the
 * single records with its arguments, null included, but copies the two lists only when they are
 * non-null. The nested classes are String carriers filled by their constructors. Nothing here
 * parses values or checks datatype against which members are filled.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;

public final class NaverData {
    /**
     * Default empty instances keep getters non-null for an object built with no arguments; the
     * full constructor replaces them with whatever it receives.
     */
    private NaverMovieSingleData naverMovieSingleData = new NaverMovieSingleData();
    private NaverUrlData naverUrlData = new NaverUrlData();
    private NaverRegionData naverRegionData = new NaverRegionData();
    private ArrayList<NaverLocalData> naverLocalData = new ArrayList<NaverData.NaverLocalData>();
    /**
     * Same rules as naverLocalData: starts empty and is replaced only by a shallow copy of a
     * non-null argument.
     */
    private ArrayList<NaverMovieChoiceData> naverMovieChoiceData = new ArrayList<NaverData.NaverMovieChoiceData>();
    private NaverLocalDataSingle naverLocalDataSingle = new NaverLocalDataSingle();
    /**
     * No default and no setter, so it is null unless the full constructor supplies it.
     */
    private String datatype;
    public NaverData() {

    }


    public NaverData(NaverMovieSingleData naverMovieSingleData, ArrayList<NaverLocalData> naverLocalData, ArrayList<NaverMovieChoiceData> naverMovieChoiceData,
                     NaverUrlData naverUrlData, NaverRegionData naverRegionData, NaverLocalDataSingle naverLocalDataSingle, String datatype) {
        this.naverMovieSingleData = naverMovieSingleData;
        this.naverUrlData = naverUrlData;
        this.naverRegionData = naverRegionData;
        // ArrayList.clone is shallow: the copy has its own backing array, so later adds or removes
        // on the caller's list do not show here, but the element objects are shared. A null list
        // keeps the default empty list, whereas a null single record is stored as null.
        if (naverLocalData != null) {
            this.naverLocalData = (ArrayList<NaverData.NaverLocalData>) naverLocalData.clone();
        }
        if (naverMovieChoiceData != null) {
            this.naverMovieChoiceData = (ArrayList<NaverData.NaverMovieChoiceData>) naverMovieChoiceData.clone();
        }
        this.naverLocalDataSingle = naverLocalDataSingle;

        this.datatype = datatype;
    }

    public NaverMovieSingleData getNaverMovieSingleData() {
        return naverMovieSingleData;
    }

    public NaverUrlData getNaverUrlData() {
        return naverUrlData;
    }

    public NaverRegionData getNaverRegionData() {
        return naverRegionData;
    }

    /**
     * Returns the internal list itself, not a copy, so a caller's adds or removes change this
     * object's data.
     */
    public ArrayList<NaverLocalData> getNaverLocalData() {
        return naverLocalData;
    }

    public ArrayList<NaverMovieChoiceData> getNaverMovieChoiceData() {
        return naverMovieChoiceData;
    }

    public String getDatatype() {
        return datatype;
    }

    public NaverLocalDataSingle getNaverLocalDataSingle() {
        return naverLocalDataSingle;
    }


    /**
     * The only setter on the outer class; it replaces the single local record and accepts null.
     */
    public void setNaverLocalDataSingle(NaverLocalDataSingle naverLocalDataSingle) {
        this.naverLocalDataSingle = naverLocalDataSingle;
    }


    /**
     * Has the same fields as NaverLocalData except that mapImage takes the place of moreUrl. There
     * are no setters, so values are fixed once constructed. All nine are Strings, so a constructor
     * call with arguments out of order still compiles.
     */
    public static class NaverLocalDataSingle {
        private String reviewScore;
        private String detailUrl;
        private String distance;
        private String reviewCount;
        private String address;
        private String title;
        private String phoneNumber;
        private String category;
        private String mapImage;

        public NaverLocalDataSingle() {
        }

        public NaverLocalDataSingle(String reviewScore, String detailUrl, String distance, String reviewCount, String address, String title, String phoneNumber,
                                    String category, String mapImage) {
            this.reviewScore = reviewScore;
            this.detailUrl = detailUrl;
            this.distance = distance;
            this.reviewCount = reviewCount;
            this.address = address;
            this.title = title;
            this.phoneNumber = phoneNumber;
            this.category = category;
            this.mapImage = mapImage;
        }

        /**
         * Review score, distance and review count are kept as text; no number format or unit is
         * enforced, so any parsing is up to the caller.
         */
        public String getReviewScore() {
            return reviewScore;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getDistance() {
            return distance;
        }

        public String getReviewCount() {
            return reviewCount;
        }

        public String getAddress() {
            return address;
        }

        public String getTitle() {
            return title;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getCategory() {
            return category;
        }

        public String getmapImage() {
            return mapImage;
        }


    }

    /**
     * Fourteen String fields, all set together by the full constructor and exposed only through
     * getters. Numeric-looking values such as rating, runtime and openDate stay as unparsed text,
     * so any formatting or comparison is up to the caller.
     */
    public static class NaverMovieSingleData {
        private String poster;
        private String detailUrl;
        private String grade;
        private String bookingUrl;
        private String openDate;
        private String genre;
        private String domain;
        private String playflag;
        private String title;
        private String samenamesUrl;
        private String rating;
        private String actors;
        private String runtime;
        private String directors;

        public NaverMovieSingleData() {
        }

        /**
         * Arguments map one-to-one onto the fields in declaration order; since all are Strings, a
         * swapped pair compiles without error and silently lands in the wrong getter.
         */
        public NaverMovieSingleData(String poster, String detailUrl, String grade, String bookingUrl, String openDate,
                                    String genre, String domain, String playflag, String title, String samenamesUrl, String rating, String actors, String runtime,
                                    String directors) {
            this.poster = poster;
            this.detailUrl = detailUrl;
            this.grade = grade;
            this.bookingUrl = bookingUrl;
            this.openDate = openDate;
            this.genre = genre;
            this.domain = domain;
            this.playflag = playflag;
            this.title = title;
            this.samenamesUrl = samenamesUrl;
            this.rating = rating;
            this.actors = actors;
            this.runtime = runtime;
            this.directors = directors;

        }

        public String getPoster() {
            return poster;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getGrade() {
            return grade;
        }

        public String getBookingUrl() {
            return bookingUrl;
        }

        public String getOpenDate() {
            return openDate;
        }

        public String getGenre() {
            return genre;
        }

        public String getDomain() {
            return domain;
        }

        public String getPlayflag() {
            return playflag;
        }

        public String getTitle() {
            return title;
        }

        public String getSamenamesUrl() {
            return samenamesUrl;
        }

        public String getRating() {
            return rating;
        }

        public String getActors() {
            return actors;
        }

        public String getRuntime() {
            return runtime;
        }

        public String getDirectors() {
            return directors;
        }

    }

    /**
     * Nine String fields, of which only moreUrl has a setter; it is declared first but passed last
     * to the full constructor.
     */
    public static class NaverMovieChoiceData {

        private String moreUrl;
        private String poster;
        private String grade;
        private String openDate;
        private String title;
        private String serviceUrl;
        private String rating;
        private String actors;
        private String directors;

        public NaverMovieChoiceData() {
        }

        /**
         * Argument order is poster, grade, openDate, title, serviceUrl, rating, actors, directors,
         * moreUrl. moreUrl goes through setMoreUrl, which only assigns.
         */
        public NaverMovieChoiceData(String poster, String grade, String openDate, String title, String serviceUrl, String rating, String actors, String directors, String moreUrl) {

            this.poster = poster;
            this.grade = grade;
            this.openDate = openDate;
            this.title = title;
            this.serviceUrl = serviceUrl;
            this.rating = rating;
            this.actors = actors;
            this.setMoreUrl(moreUrl);
            this.directors = directors;
        }

        public String getPoster() {
            return poster;
        }

        public String getGrade() {
            return grade;
        }

        public String getOpenDate() {
            return openDate;
        }

        public String getTitle() {
            return title;
        }

        public String getserviceUrl() {
            return serviceUrl;
        }

        public String getRating() {
            return rating;
        }

        public String getActors() {
            return actors;
        }

        public String getDirectors() {
            return directors;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }
    }

    /**
     * Wraps one URL string; the outer class's default instance leaves url null.
     */
    public static class NaverUrlData {
        private String url;

        public NaverUrlData() {
        }

        public NaverUrlData(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * Address record of seven Strings, set only by the constructor in the order isNewAddress,
     * mapImage, moreUrl, route, zipCode, matchAddress, address. isNewAddress is stored as text, so
     * callers compare strings rather than test a boolean.
     */
    public static class NaverRegionData {
        private String isNewAddress;
        private String mapImage;
        private String moreUrl;
        private String route;
        private String zipCode;
        private String matchAddress;
        private String address;

        public NaverRegionData() {
        }

        public NaverRegionData(String isNewAddress, String mapImage, String moreUrl, String route, String zipCode, String matchAddress,
                               String address) {
            this.isNewAddress = isNewAddress;
            this.mapImage = mapImage;
            this.moreUrl = moreUrl;
            this.route = route;
            this.zipCode = zipCode;
            this.matchAddress = matchAddress;
            this.address = address;
        }

        public String getIsNewAddress() {
            return isNewAddress;
        }

        public String getMapImage() {
            return mapImage;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public String getRoute() {
            return route;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getMatchAddress() {
            return matchAddress;
        }

        public String getAddress() {
            return address;
        }

    }

    /**
     * List-entry form of the single local record, with moreUrl in place of mapImage; moreUrl is
     * the one field with a setter.
     */
    public static class NaverLocalData {
        private String moreUrl;
        private String reviewScore;
        private String detailUrl;
        private String distance;
        private String reviewCount;
        private String address;
        private String title;
        private String phoneNumber;
        private String category;

        public NaverLocalData() {
        }

        /**
         * moreUrl is the last argument although it is declared first; the others follow field
         * order. All are Strings, so a misordered call still compiles.
         */
        public NaverLocalData(String reviewScore, String detailUrl, String distance, String reviewCount, String address, String title, String phoneNumber,
                              String category, String moreUrl) {
            this.reviewScore = reviewScore;
            this.detailUrl = detailUrl;
            this.distance = distance;
            this.reviewCount = reviewCount;
            this.address = address;
            this.title = title;
            this.phoneNumber = phoneNumber;
            this.category = category;
            this.moreUrl = moreUrl;
        }

        public String getReviewScore() {
            return reviewScore;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getDistance() {
            return distance;
        }

        public String getReviewCount() {
            return reviewCount;
        }

        public String getAddress() {
            return address;
        }

        public String getTitle() {
            return title;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getCategory() {
            return category;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        /**
         * The outer constructor copies lists shallowly, so this entry may also sit in the caller's
         * original list, and a change made here shows there too.
         */
        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }
    }

}
