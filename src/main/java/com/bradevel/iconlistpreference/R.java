package com.bradevel.iconlistpreference;

/** @hide */
public final class R {
    public static final class attr {
        /**
         * Attribute id for prefIcon.
         */
        public static final int prefIcon = 0x7f010030;
        
        /**
         * Attribute id for updateIcon.
         */
        public static final int updateIcon = 0x7f010031;
        
        /**
         * Attribute id for iconSide.
         */
        public static final int iconSide = 0x7f010032;

        /**
         * Attribute id for entryIcons.
         */
        public static final int entryIcons = 0x7f010033;

    }
    
    public static final class drawable {
    	  public static final int null_drawable = 0x7f020049;
    	}
    
    public static final class layout {
        public static final int preference_icon = 0x7f030025;
        public static final int image_list_preference_row = 0x7f03001c;
        }

    public static final class id {
		public static final int iconpref = 0x7f0d0079;
		public static final int image_list_view_row_table_layout = 0x7f0d006a;
		public static final int image_list_view_row_text_view = 0x7f0d006b;
		public static final int image_list_view_row_radio_button = 0x7f0d006c;
		public static final int start = 0x7f0d001b;
		public static final int end = 0x7f0d0018;
		public static final int right = 0x7f0d001a;
		public static final int left = 0x7f0d0019;
        }
    public static final class styleable {

        /**
         * Attributes for {@link IconListPreference}.
         */
        public static final int[] IconListPreference = {
            com.bradevel.iconlistpreference.R.attr.prefIcon,
            com.bradevel.iconlistpreference.R.attr.updateIcon,
            com.bradevel.iconlistpreference.R.attr.iconSide,
            com.bradevel.iconlistpreference.R.attr.entryIcons
        };
        
        /**
         * Index of the prefIcon attribute. 
         *
         * @attr name com.bradevel.iconlistpreference.R.attr.prefIcon
         */
        public static final int IconListPreference_prefIcon = 0;
        
        /**
         * Index of the updateIcon attribute.
         *
         * @attr name com.bradevel.iconlistpreference.R.attr.updateIcon
         */
        public static final int IconListPreference_updateIcon = 1;

        /**
         * Index of the iconSide attribute.
         *
         * @attr name com.bradevel.iconlistpreference.R.attr.iconSide
         */
        public static final int IconListPreference_iconSide = 2;

        /**
         * Index of the entryIcons attribute.
         *
         * @attr name com.bradevel.iconlistpreference.R.attr.entryIcons
         */
        public static final int IconListPreference_entryIcons = 3;
    };
}
