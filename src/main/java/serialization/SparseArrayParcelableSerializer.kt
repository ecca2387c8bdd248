/*
 * Lets kotlinx.serialization carry a SparseArray of Parcelable values by delegating the bytes to
 * ParcelReader and ParcelWriter. It works only with the array codec's ArrayEncoder and
 * ArrayDecoder, whose parcel, flags and class loader it passes straight through.
 */
package serialization

import android.os.Parcelable
import android.util.SparseArray
import codec.ArrayDecoder
import codec.ArrayEncoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import parcel.ParcelReader
import parcel.ParcelWriter

object SparseArrayParcelableSerializer : KSerializer<SparseArray<Parcelable>> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("android.util.SparseArray<android.os.Parcelable>")
  
  override fun deserialize(decoder: Decoder): SparseArray<Parcelable> {
    // Any other decoder fails here with IllegalArgumentException, because only ArrayDecoder
    // exposes the parcel and class loader read below.
    require(decoder is ArrayDecoder) { unsupportedDecoderMessage(descriptor.serialName, decoder) }
    return ParcelReader(decoder.parcel).readSparseArray(decoder.classLoader, Parcelable::class)
  }
  
  override fun serialize(encoder: Encoder, value: SparseArray<Parcelable>) {
    require(encoder is ArrayEncoder) { unsupportedEncoderMessage(descriptor.serialName, encoder) }
    ParcelWriter(encoder.parcel).writeSparseArray(encoder.flags, value)
  }
}
