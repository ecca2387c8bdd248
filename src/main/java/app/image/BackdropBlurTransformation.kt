package app.image

import image.BlurTransform

/** A blurred backdrop of the image, as behind a card. */
typealias BackdropBlurTransformation = BlurTransform
