/*
 * Holds one dependency's display name and its license name and URL.
 */
package jp.obtarel.showroom.feature.settings;

class LicenseDialogFragment$Dependency
{
  public String name;
  public String licenseName;
  public String licenseUrl;
}
