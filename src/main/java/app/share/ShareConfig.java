/*
 * Plain holder with public fields, all null until assigned; each share platform gets its own key
 * fields.
 */
package app.share;

/**
 * The share platforms' app keys and the FileProviders their apps read shared files through.
 */
public class ShareConfig {
    public String weixinAppId;
    public String weixinAppSecret;
    public String weixinFileProvider;
    public String sinaAppKey;
    public String sinaAppSecret;
    public String qqAppId;
    public String qqAppKey;
    public String qqFileProvider;
}
