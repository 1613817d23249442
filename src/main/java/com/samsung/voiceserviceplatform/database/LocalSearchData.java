/*
 * Plain value holder for one local search answer. The fourteen-argument constructor fills the
 * request, coordinate and result fields in one step. The my-place id, method id, address and
 * more-results URL are filled only through their setters afterwards, so they stay null until those
 * are called. Each getter returns the stored reference as it is, with no copying or parsing.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;

/**
 * This holds a local search (POI) answer: the action, what was asked for (business, city, state,
 * landmark, location), the found POI items, the coordinates and source of a directions request,
 * the "my place" id and address for personal destinations, and the URL for more results. Values
 * are kept as given, so any of them may be null.
 */
public class LocalSearchData {

    private String actionName;
    private String actionType;
    private String actionValue;
    private String requestedCity;
    private String listCount;
    private String location;
    private String requestedBusinessName;
    private String categoryName;
    private String requestedLandmarkName;
    private String requestedState;
    /**
     * The list handed to the constructor is kept itself rather than copied, so later additions or
     * removals by whoever built it are visible through getmPoiItems.
     */
    private ArrayList<PoiItems> mPoiItems;
    /**
     * Latitude and longitude are kept as text and never parsed here, so any number format passes
     * through unchanged and a malformed value only fails where a caller converts it.
     */
    private String latitude;
    private String longitude;
    private String source;
    private String myplace_Id;
    private String myplace_method_Id;
    private String myplace_address;
    private String more_url;

    /**
     * An object built this way has every field null. Only the action name, action type, my-place
     * fields and more URL have setters, so the request, coordinate and POI fields stay null for
     * the object's whole life.
     */
    public LocalSearchData() {
    }

    /**
     * The third argument is always passed null by the parser; it is kept as the action value.
     */
    public LocalSearchData(String actionName, String actionType, String actionValue, String requestedCity, String listCount,
            String location, String requestedBusinessName, String categoryName, String requestedLandmarkName,
            String requestedState, ArrayList<PoiItems> mPoiItems, String latitude, String longitude, String source) {
        this.actionName = actionName;
        this.actionType = actionType;
        this.actionValue = actionValue;
        this.requestedCity = requestedCity;
        this.listCount = listCount;
        this.location = location;
        this.requestedBusinessName = requestedBusinessName;
        this.categoryName = categoryName;
        this.requestedLandmarkName = requestedLandmarkName;
        this.requestedState = requestedState;
        // The POI list may be null when the caller passes null, and getmPoiItems then returns null
        // rather than an empty list.
        this.mPoiItems = mPoiItems;
        // Note the order here is latitude then longitude, the reverse of the PoiItems constructor,
        // so arguments copied between the two calls must be swapped.
        this.latitude = latitude;
        this.longitude = longitude;
        this.source = source;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getRequestedCity() {
        return requestedCity;
    }

    public String getLocation() {
        return location;
    }

    public String getRequestedBusinessName() {
        return requestedBusinessName;
    }

    public String getRequestedLandmarkName() {
        return requestedLandmarkName;
    }

    public String getRequestedState() {
        return requestedState;
    }

    /**
     * Returns the live list, so a caller that edits it changes this object's results too.
     */
    public ArrayList<PoiItems> getmPoiItems() {
        return mPoiItems;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSource() {
        return source;
    }

    public String getMyplace_Id() {
        return myplace_Id;
    }

    public void setMyplace_Id(String myplace_Id) {
        this.myplace_Id = myplace_Id;
    }

    public String getMyplace_method_Id() {
        return myplace_method_Id;
    }

    public void setMyplace_method_Id(String myplace_method_Id) {
        this.myplace_method_Id = myplace_method_Id;
    }

    public String getMyplace_address() {
        return myplace_address;
    }

    public void setMyplace_address(String myplace_address) {
        this.myplace_address = myplace_address;
    }

    public String getMore_url() {
        return more_url;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    /**
     * One found place, with its address, contact and rating details and the request it answers.
     */
    public static class PoiItems {

        private String poiName;
        private String businessURL;
        /**
         * Distance is plain text, kept apart from units, and nothing here checks that the two
         * agree or that distance is numeric.
         */
        private String distance;
        private String address;
        private String city;
        private String state;
        private String zipCode;
        private String country;
        private String phoneNumber;
        private String longitude;
        private String latitude;
        private String email;
        private String hours;
        /**
         * Review count, rating count and user rating are all strings, so a missing rating can
         * arrive as null rather than zero.
         */
        private String reviewCount;
        private String ratingCount;
        private String userRating;
        /**
         * Each item repeats the city, business name, location and state of the request it answers,
         * so an item still carries its request when read apart from the outer object.
         */
        private String requestedCity;
        private String requestedBusinessName;
        private String category;
        private String location;
        private String requestedState;
        private String units;

        /**
         * All twenty-two values are positional Strings. In this constructor longitude comes before
         * latitude, so two neighbouring arguments swapped by mistake still compile and only show
         * up as wrong coordinates.
         */
        public PoiItems(String poiName, String businessURL, String distance, String address, String city, String state,
                String zipCode, String country, String phoneNumber, String longitude, String latitude, String email,
                String hours, String reviewCount, String ratingCount, String userRating, String requestedCity,
                String requestedBusinessName, String category, String location, String requestedState, String units) {
            this.poiName = poiName;
            this.businessURL = businessURL;
            this.distance = distance;
            this.address = address;
            this.city = city;
            this.state = state;
            this.zipCode = zipCode;
            this.country = country;
            this.phoneNumber = phoneNumber;
            this.longitude = longitude;
            this.latitude = latitude;
            this.email = email;
            this.hours = hours;
            this.reviewCount = reviewCount;
            this.ratingCount = ratingCount;
            this.userRating = userRating;
            this.requestedCity = requestedCity;
            this.requestedBusinessName = requestedBusinessName;
            this.category = category;
            this.location = location;
            this.requestedState = requestedState;
            this.units = units;
        }

        /**
         * PoiItems has getters only and no setters, so every value stays as the constructor stored
         * it. Fields without a getter, such as email or hours, can be read only from inside this
         * class.
         */
        public String getPoiName() {
            return poiName;
        }

        public String getCategory() {
            return category;
        }

        public String getUnits() {
            return units;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getUserRating() {
            return userRating;
        }

        public String getReviewCount() {
            return reviewCount;
        }

        public String getBusinessURL() {
            return businessURL;
        }

    }
}
