/*
 * Shared constants: image display options, asset paths for four skin sets, the download folder
 * name, home section titles in two languages, keys for the four skin model lists and for coin
 * events, and two list item type codes.
 */
package minecraft.com.minecraftcatalog.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public interface Constants {

	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel. They
	 * fade in over 1500 ms when loaded from network or disk, but not from memory.
	 */
	DisplayImageOptions optionsCustomProgress = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheInMemory()
			.displayer(new FadeInBitmapDisplayer(1500, true, true, false))
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	String ASSET_FIRST_SKIN = "skins/first";
	String ASSET_SECOND_SKIN = "skins/second";
	String ASSET_THIRD_SKIN = "skins/third";
	String ASSET_FOURTH_SKIN = "skins/fourth";




	//names
	String DOWNLOAD_DIR_SKINS = "MinecraftSkins";
	String[] HOME_BLOCK_LIST = {"Pirates", "The captain", "Girls pirates", "Best"};
	/**
	 * Parallel to HOME_BLOCK_LIST: index i names the same section in each language.
	 */
	String[] HOME_BLOCK_LIST_RU = {"Пираты", "Капитаны", "Девушки пираты", "Лучшие"};

	String FIRST_SKIN_MODEL_LIST = "first_skin_model_list";
	String SECOND_SKIN_MODEL_LIST = "second_skin_model_list";
	String THIRD_SKIN_MODEL_LIST = "third_skin_model_list";
	String FOURTH_SKIN_MODEL_LIST = "fourth_skin_model_list";


	//coins
	String SPENDING_COINS_LIST = "SPENDING_COINS_LIST";
	String SPENDING_COINS_PROMO = "SPENDING_COINS_PROMO";
	String SPENDING_COINS_PAGES = "SPENDING_COINS_PAGES";
	String GETTING_COINS = "GETTING_COINS";

	int ITEM_NATIVE = 12;
	int ITEM_BUTTON_GET_ALL_SKINS = 8;
}
