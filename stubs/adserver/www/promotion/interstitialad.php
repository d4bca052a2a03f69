{"adjson": {"aspectratio": 2.0, "apps": [
 {"appname": "Volume Booster", "pkgname": "com.belnenex.boost.volume",
  "icon": "http://adserver.example/promotion/images/booster_icon.png",
  "featuregraphic": "http://adserver.example/promotion/images/booster_feature.png"},
 {"appname": "Sound Meter", "pkgname": "com.belnenex.sound.meter",
  "icon": "http://adserver.example/promotion/images/meter_icon.png",
  "featuregraphic": "http://adserver.example/promotion/images/meter_feature.png"},
 {"appname": "Bass Equalizer", "pkgname": "com.belnenex.bass.equalizer",
  "icon": "http://adserver.example/promotion/images/equalizer_icon.png",
  "featuregraphic": "http://adserver.example/promotion/images/equalizer_feature.png"}
]}}
