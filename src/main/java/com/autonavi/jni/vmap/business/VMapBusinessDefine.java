/*
 * Shared constants for the vmap business layer. Common holds string values and a page id. Favorite
 * and GPS each hold a name, command ids, event types, icon resource ids and, for GPS, diff keys.
 * Each kind of id sits in separate numeric ranges for the two businesses, so no Favorite id equals
 * a GPS id of the same kind.
 */
package com.autonavi.jni.vmap.business;

public interface VMapBusinessDefine {


    interface Common{
        String Default = "default";
        String Global = "global";
        String Local = "local";
        String Null = "null";
        String True = "true";
        String False = "false";

        String GLOBAL_PAGE_ID = "VMAP_SPECIAL_PAGE_ID_FOR_CHANGE_GLOBAL_VALUE";

        int DiffShow = 1;
    }

    interface Favorite{
        String Name = "favorite";

        /**
         * Favorite command ids run without gaps from 100100 to 100119, twenty commands in all.
         */
        int CommandRefreshFavAll = 100100;
        int CommandSetFavAllClickable = 100101;
        int CommandSetFavAllBubbleEnable = 100102;
        int CommandShowFavorite = 100103;
        int CommandHideFavorite = 100104;
        int CommandRefreshFavorite = 100105;
        int CommandSetFavoriteClickable = 100106;
        int CommandSetFavoriteBubbleEnable = 100107;
        int CommandShowFavHomeCompany = 100108;
        int CommandHideFavHomeCompany = 100109;
        int CommandRefreshFavHomeCompany = 100110;
        int CommandSetFavHomeCompanyClickable = 100111;
        int CommandSetFavHomeCompanyBubbleEnable = 100112;
        int CommandRefreshFavHome = 100113;
        int CommandRefreshFavCompany = 100114;
        int CommandSetFavItemFocus = 100115;
        int CommandClearFavItemFocus = 100116;
        int CommandHideHomeCompanyIcon = 100117;
        int CommandSetFavoriteDeepInfoStyle = 100118;
        int CommandSetFavoriteCollisionDefinition = 100119;

        /**
         * Favorite event types occupy 20030 to 20032, apart from the GPS events at 20001 to 20003.
         */
        int EventTypFavoritePoiFocusChanged = 20031;
        int EventTypeFavoritePoiClicked = 20030;
        int EventTypeFavoriteClusteredPoiClicked = 20032;

        int IconResIdFavoritePoi = 210010;
        int IconResIdHomePoi = 210011;
        int IconResIdCompanyPoi = 210012;
        int IconResIdHomeCharDynamic = 210013;
        int IconResIdCompanyCharDynamic = 210014;
        int IconResIdFavoriteFocusBubble = 210015;
    }

    interface GPS {
        String Name = "gps";

        String GPSModeNormal = "normal";
        String GPSModeHeadUp = "headup";
        String GPSModeNorthUp = "northup";
        String GPSModeAnimationHeadUp = "animation_headup";

        /**
         * GPS command ids run from 100001 to 100011, below the favorite range; 100006 and 100007
         * are not defined here.
         */
        int CommandSetGPSStyle = 100001;
        int CommandSetGPSShineStyle = 100002;
        int CommandSetGPSProjection = 100003;
        int CommandStartNorthUpAnimation = 100004;
        int CommandStartHeadUpAnimation = 100005;
        int CommandSetGPSMode = 100008;
        int CommandStartNorthUpFlyToAnimation = 100009;
        int CommandStartHeadUpSegmentedAnimation = 100010;
        int CommandStartHeadUpRecoverAnimation = 100011;

        int EventTypeGPSStatusChanged = 20001;
        int EventTypeGPSLocInfoInited = 20002;
        int EventTypeGPSBearingInvalid = 20003;

        /**
         * Begin and end pairs mark icon id spans: 210100 to 210129 for the GPS icon, then 210130
         * to 210139 for its shine, starting right after the first span.
         */
        int IconResIdNaviGPSBegin = 210100;
        int IconResIdNaviGPSEend = 210129;
        int IconResIdNaviGPSShineBegin = 210130;
        int IconResIdNaviGPSShineEnd = 210139;

        /**
         * GPS diff keys start at 101, apart from Common.DiffShow at 1.
         */
        int DiffGPSMode = 101;
        int DiffGPSIsMain = 102;
        int DiffGPSStyle = 103;
        int DiffGPSShineStyle = 104;
        int DiffGPSAtMainPage = 105;
        int DiffGPSFollow = 106;
        int DiffGPSUserIcon = 107;

        interface ChangeType{
            /**
             * Change kinds are numbered from 0, with 0 reserved for invalid.
             */
            int GPSStatusChangedTypeInvalid = 0;
            int GPSStatusChangedTypeGPSMode = 1;
            int GPSStatusChangedTypeGPSRes = 2;
            int GPSStatusChangedTypeGPSShineRes = 3;
            int GPSStatusChangedTypeVisible = 4;
        }
    }

}
